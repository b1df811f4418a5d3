package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Check for new releases (MA_CHKFRNWRLS). Reads the latest release ("version" and "build")
 * from the properties file the setting release.url names (a URL, or a path resolved from
 * the working folder) and compares it with the configured ap8/ap9. The "START" command
 * shows the dialog only when a newer release exists.
 */
public class RenewalDialog extends BaseDialog2 {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private String command = "";
    private boolean newer;
    private JLabel messageLabel;

    public RenewalDialog(AppContext c, AppFrame owner) {
        super(c, owner, c.getText("app.0", "release.title"));
        messageLabel = new JLabel();
        messageLabel.setBorder(new EmptyBorder(15, 15, 15, 15));
        JButton closeButton = c.createButton(4);
        closeButton.addActionListener(closeListener);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(messageLabel, "Center");
        getContentPane().add(buttons, "South");
    }

    /**
     * True when the start should check: no check yet, or the last one is older than the
     * interval setting (days).
     */
    public static boolean isDue(AppContext c) {
        long last = c.getLongPreference("release", "last.check");
        long days = c.getLongPreference("release", "interval.days");
        return System.currentTimeMillis() - last >= days * DAY;
    }

    public void setCommand(String cmd) {
        command = cmd;
    }

    /**
     * Reads the release information and returns the message to show; it notes whether it
     * names a newer release. A successful read stores the check time.
     */
    public String check() {
        newer = false;
        Properties latest = new Properties();
        int diff;
        try {
            URL url = new URL(new File(".").toURI().toURL(), context.getPreference("release", "url"));
            InputStream in = url.openStream();
            try {
                latest.load(in);
            } finally {
                in.close();
            }
            diff = compare(latest.getProperty("version"), AppContext.getAppString("ap8"));
            if (diff == 0) {
                diff = compare(latest.getProperty("build"), AppContext.getAppString("ap9"));
            }
        } catch (Exception e) {
            // unreadable file, or a missing or non-numeric version or build
            AppContext.log("release check: " + e);
            return context.getText("app.0", "release.unreadable");
        }
        context.setPreference("release", "last.check", String.valueOf(System.currentTimeMillis()));
        if (diff > 0) {
            newer = true;
            return context.formatMessage("app.0", "release.newer",
                    new String[] {latest.getProperty("version"), latest.getProperty("build")});
        }
        return context.getText("app.0", "release.current");
    }

    /**
     * Compares dotted numbers part by part ("1.10" after "1.9"); a missing part counts as 0.
     * A null or non-numeric value throws a RuntimeException.
     */
    static int compare(String a, String b) {
        StringTokenizer ta = new StringTokenizer(a.trim(), ".");
        StringTokenizer tb = new StringTokenizer(b.trim(), ".");
        while (ta.hasMoreTokens() || tb.hasMoreTokens()) {
            int x = ta.hasMoreTokens() ? Integer.parseInt(ta.nextToken()) : 0;
            int y = tb.hasMoreTokens() ? Integer.parseInt(tb.nextToken()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public void show() {
        String message = check();
        if ("START".equals(command) && !newer) {
            return;
        }
        messageLabel.setText(message);
        pack();
        setLocationRelativeTo(getOwner());
        super.show();
    }
}
