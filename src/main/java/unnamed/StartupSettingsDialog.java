/*
 * Builds the getting started dialog from the page at the context's base path plus PAGE, shown in a
 * read-only scrolling pane. The help button hides the dialog, opens the where-to-start help topic
 * and then runs the MA_HCA action from the registered AppSettings, while the close button uses the
 * shared closeListener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The getting started dialog (MA_VOA): the first steps page of appData, a button that
 * opens the "where to start" help topic, and Close.
 */
public class StartupSettingsDialog extends BaseDialog2 {

    public static final String PAGE = "gettingstarted.html";

    public StartupSettingsDialog(AppContext c, AppFrame owner) {
        super(c, owner, c.getText("app.0", "start.title"));
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        try {
            // A page that cannot be loaded makes the constructor throw the wrapped error, so no
            // dialog is built without its page.
            pane.setPage(new URL(c.getBasePath() + PAGE));
        } catch (IOException e) {
            throw ErrorWrapper.wrap("start " + PAGE, e);
        }
        JScrollPane scroll = new JScrollPane(pane);
        scroll.setPreferredSize(new Dimension(480, 320));

        JButton helpButton = new JButton(c.getText("app.0", "start.help.btn"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hidden first, so the help window and the action that follows are not shown
                // behind this dialog.
                hide();
                HelpLauncher.showTopic(context, "wheretostart.html", HelpLauncher.DEFAULT_WINDOW);
                ((AppSettings) context.get("PROP_MS_AMS")).getActions().getAction("MA_HCA")
                        .actionPerformed(new ActionEvent(this, hashCode(), ""));
            }
        });
        JButton closeButton = c.createButton(4);
        closeButton.addActionListener(closeListener);
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(helpButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, "Center");
        getContentPane().add(buttons, "South");
    }
}
