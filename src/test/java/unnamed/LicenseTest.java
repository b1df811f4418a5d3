package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.AppConfig;

/**
 * The trial, the licence dialog against the refusing licence server stand-in
 * (stubs/LicenseServerStub.java, started here on a free port) and Buy now. Run under Xvfb.
 */
public class LicenseTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private File home;
    private long offset;
    private Process stub;

    @Before
    public void setUp() throws Exception {
        home = File.createTempFile("lic", "");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        AppContext.loadAppProperties();
        AppContext.loadTextResources();
        AppContext.loadUserProperties();
    }

    @After
    public void tearDown() throws Exception {
        AppUtils.exitHandler = null;
        if (stub != null)
            stub.destroy();
    }

    private LicenseManager manager() throws Exception {
        LicenseManager license = new LicenseManager(new AppContext()) {
            protected long now() {
                return System.currentTimeMillis() + offset;
            }
        };
        license.load();
        license.validate();
        return license;
    }

    @Test
    public void trialCountsDaysAndExpires() throws Exception {
        LicenseManager license = manager();
        assertTrue(license.isTrialMode());
        assertFalse(license.isExpired());
        assertEquals(30, license.getDaysLeft());
        offset = 29 * DAY;
        assertEquals(AppContext.getText("app.20", "2"), TrialDialog.dayText(manager().getDaysLeft()));
        offset = 30 * DAY;
        license = manager();
        assertEquals(AppContext.getText("app.20", "0"), TrialDialog.dayText(license.getDaysLeft()));
        assertTrue(license.needsAttention());
        assertFalse(license.isExpired());
        offset = 31 * DAY;
        license = manager();
        assertEquals(-1, license.getDaysLeft());
        assertTrue(license.isExpired());
        assertTrue(license.hasCoupon());
        assertFalse(license.isDisabled());
        offset = 46 * DAY;
        assertTrue(manager().isDisabled());
    }

    @Test
    public void editedStateOrClockEndsTheTrial() throws Exception {
        manager();
        File file = new File(home, AppFrame.getConfigName() + ".lic");
        // a longer trial length in the profile is not read
        Properties state = load(file);
        state.setProperty("lk11.1", "365");
        store(state, file);
        assertEquals(30, manager().getDaysLeft());
        // a moved end date breaks the seal
        state = load(file);
        state.setProperty("lk15", String.valueOf(Long.parseLong(state.getProperty("lk15")) + 300 * DAY));
        store(state, file);
        expectSetupFailure();
        LicenseManager license = manager();
        assertTrue(license.isExpired());
        assertFalse(license.isLicensed());
        // removed dates or a removed state file do not start a new trial
        state = load(file);
        state.remove("lk6");
        state.remove("lk15");
        store(state, file);
        expectSetupFailure();
        assertTrue(manager().isExpired());
        file.delete();
        expectSetupFailure();
        assertTrue(manager().isExpired());
        // a clock set back, on a fresh profile
        file.delete();
        AppContext.getUserFile().delete();
        AppContext.loadUserProperties();
        offset = 10 * DAY;
        manager();
        offset = 0;
        expectSetupFailure();
        assertTrue(manager().isExpired());
    }

    private void expectSetupFailure() throws Exception {
        try {
            manager();
            fail("SetupException expected");
        }
        catch (SetupException e) {
        }
    }

    @Test
    public void configReaderRules() throws Exception {
        AppConfig config = new AppConfig();
        Properties lk = config.getLk();
        String build = AppContext.getAppString("ap9");
        lk.setProperty("lk17.b.1", "*");
        lk.setProperty("lk17.m.1", "all");
        lk.setProperty("lk17.b.2", build.substring(0, 1) + "*");
        lk.setProperty("lk17.m.2", "prefix");
        lk.setProperty("lk17.b.3", build + "9");
        lk.setProperty("lk17.m.3", "other build");
        lk.setProperty("lk17.b.4", build);
        Map entries = new ConfigReader(new AppContext(), config).getEntries();
        assertEquals("[1, 2]", entries.keySet().toString());
        assertEquals("prefix", ((ConfigReader.Entry) entries.get(new Integer(2))).getValue());

        ConfigReader reader = new ConfigReader(new AppContext(), config);
        String[] flags = { "1", "0", "7", "x" };
        int[] modes = { 1, 0, -1, -1 };
        for (int i = 0; i < flags.length; i++) {
            lk.setProperty("lk7", flags[i]);
            assertEquals(modes[i], reader.getModeFlag());
        }
        lk.setProperty("lk6", "x");
        assertNull(reader.getFirstRunDate());
        lk.setProperty("lk11", "2");
        lk.setProperty("lk11.1", "10");
        lk.setProperty("lk12", "3");
        lk.setProperty("lk7", "1");
        long now = System.currentTimeMillis();
        reader.updateLk15Date();
        assertEquals(10, DateUtil.daysBetween(now, reader.getLk15Date().getTime()));
        reader.updateLk16Date();
        assertEquals(13, DateUtil.daysBetween(now, reader.getLk16Date().getTime()));
        lk.setProperty("lk7", "0");
        reader.updateLk15Date();
        assertEquals(DateUtil.normalize(DateCalc.addMonths(now, 2)), DateUtil.normalize(reader.getLk15Date().getTime()));
    }

    @Test(timeout = 120000)
    public void licenceDialogRegistersAgainstTheRefusingServer() throws Exception {
        int port = freePort();
        stub = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
                "stubs/LicenseServerStub.java", String.valueOf(port) }).redirectErrorStream(true).start();
        Thread main = start();
        LicenseDialog dialog = (LicenseDialog) waitFor(LicenseDialog.class);
        LicenseManager license = (LicenseManager) AppContext.get("PROP_LK_LK");
        license.getConfigReader().getLkProperties().setProperty("lk2.1", String.valueOf(port));
        waitForPort(port);
        String product = AppContext.getLabel("ap5.1");
        String key = "Name=Tester\nKey=ABCD-1234-EFGH";
        assertEquals(text("10", product), register(dialog, key));
        // wrong input
        assertEquals(text("9", null), register(dialog, "a licence"));
        assertEquals(text("7", null), register(dialog, "Name=Tester"));
        assertEquals(text("8", product), register(dialog, "Name=Tester\nKey=a b"));
        // the activation view
        dialog.setAction("aA");
        assertEquals(HtmlTemplates.header() + AppContext.formatString("app.20", "ac", new String[] {
                AppContext.formatString("app.20", "lk.act.missing", new String[] { "Name", "Key", "Activation" }) }),
                register(dialog, key));
        assertEquals(text("ab", null), register(dialog, "Name=\\uZZZZ"));
        assertTrue(register(dialog, key + "\nActivation=123").indexOf("unpaid") > 0);
        // no server listening
        stub.destroy();
        stub.waitFor();
        dialog.setAction("aS");
        assertEquals(text("11", product), register(dialog, key));
        assertTrue(license.isTrialMode());
        assertFalse(license.isLicensed());
        assertTrue(dialog.isShowing());
        finish(main);
        assertTrue(load(new File(home, AppFrame.getConfigName() + ".lic")).getProperty("lk20.key") == null);
    }

    @Test(timeout = 120000)
    public void buyNowSendsThePurchaseAddressToTheBrowser() throws Exception {
        File log = new File("/tmp/browser-stub.log");
        long seen = log.length();
        Thread main = start();
        LicenseDialog dialog = (LicenseDialog) waitFor(LicenseDialog.class);
        LicenseManager license = (LicenseManager) AppContext.get("PROP_LK_LK");
        BuyNowHelper buyNow = (BuyNowHelper) AppContext.get("PROP_ONLNSHP");
        String address = AppContext.getAppString("ap25") + AppContext.getAppString("ap9.1")
                + AppContext.getAppString("ap25.1") + AppContext.getLanguage()
                + AppContext.getAppString("ap25.3") + license.getReference();
        assertEquals(address, buyNow.buildMessage());

        click(dialog, ((AppSettings) AppContext.get("PROP_MS_AMS")).getLicenseInfo().getLabel("MA_HLBYNW"));
        PostMessageDialog post = (PostMessageDialog) waitFor(PostMessageDialog.class);
        assertEquals(address, ((JTextField) find(post, JTextField.class)).getText());
        dispose(post);
        for (int i = 0; i < 100 && log.length() <= seen; i++)
            Thread.sleep(100);
        InputStream in = new FileInputStream(log);
        in.skip(seen);
        byte[] added = new byte[(int) (log.length() - seen)];
        in.read(added);
        in.close();
        assertEquals(address + "\n", new String(added, "UTF-8"));
        // unpaid: Buy now stays offered and nothing is licensed
        assertTrue(buyNow.isAvailable());
        assertFalse(license.isLicensed());

        // an expired trial buys with the coupon note
        offset = 40 * DAY;
        AppContext.put("PROP_LK_LK", manager());
        assertTrue(new BuyNowHelper(new AppContext()).buildMessage().endsWith(AppContext.getAppString("ap25.2")
                + AppContext.getAppString("ap10.5") + AppContext.getAppString("ap25.3") + license.getReference()));
        AppContext.put("PROP_LK_LK", license);
        finish(main);
    }

    // the program, started the README way on a profile that is past its first install

    private Thread start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("app.0." + AppContext.getAppString("up1"), AppContext.getAppString("ap8"));
        settings.setProperty("app.0." + AppContext.getAppString("up2"), AppContext.getAppString("ap9"));
        store(settings, new File(home, "be.p"));
        // dialogs of an earlier start in this JVM are not reused
        AppContext.put("PROP_RGSENDLG", null);
        AppContext.put("PROP_TPOTDD_TPOTDD", null);
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        Thread main = new Thread() {
            public void run() {
                Startup.main(new String[0]);
            }
        };
        main.start();
        return main;
    }

    private void finish(Thread main) throws Exception {
        while (main.isAlive()) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof Dialog && ((Dialog) windows[i]).isModal() && windows[i].isVisible())
                    dispose(windows[i]);
            }
            main.join(200);
        }
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            dispose(windows[i]);
    }

    private String register(final LicenseDialog dialog, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextArea) find(dialog, JTextArea.class)).setText(text);
            }
        });
        click(dialog, AppContext.getText("app.20", "r"));
        JDialog pane = null;
        for (int i = 0; i < 200 && pane == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing() && windows[j] instanceof JDialog && find((Container) windows[j], JOptionPane.class) != null)
                    pane = (JDialog) windows[j];
            }
        }
        String message = (String) ((JOptionPane) find(pane, JOptionPane.class)).getMessage();
        dispose(pane);
        return message;
    }

    private String text(String key, String arg) {
        return HtmlTemplates.header() + (arg == null ? AppContext.getText("app.20", key)
                : AppContext.formatString("app.20", key, new String[] { arg }));
    }

    private void click(final Container parent, final String label) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AbstractButton button = (AbstractButton) findButton(parent, label);
                button.doClick();
            }
        });
    }

    private Component findButton(Container parent, String label) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && label.equals(((AbstractButton) children[i]).getText())
                    && children[i].isShowing())
                return children[i];
            if (children[i] instanceof Container) {
                Component found = findButton((Container) children[i], label);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private Window waitFor(Class type) throws Exception {
        for (int i = 0; i < 600; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing())
                    return windows[j];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName());
    }

    private void dispose(final Window window) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                window.dispose();
            }
        });
        for (int i = 0; i < 50 && window.isShowing(); i++)
            Thread.sleep(100);
    }

    private static Component find(Container parent, Class type) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void waitForPort(int port) throws Exception {
        for (int i = 0; i < 300; i++) {
            try {
                new Socket("localhost", port).close();
                return;
            }
            catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        properties.load(in);
        in.close();
        return properties;
    }

    private static void store(Properties properties, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        properties.store(out, null);
        out.close();
    }
}
