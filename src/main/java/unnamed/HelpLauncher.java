package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The help window. Pages are loaded from appData (the context's base path); links inside
 * a page open in the same window. The window is created once through
 * AppFrame.createDialog("PROP_HD_HD") and shown by the MA_HCA action.
 */
public class HelpLauncher extends JDialog implements HyperlinkListener {

    /** The help window itself, the only place a help page opens. */
    public static final int DEFAULT_WINDOW = 0;
    public static final int defaultMode = DEFAULT_WINDOW;

    /** The contents page: the window opens on it unless a topic was asked for just before. */
    public static final String INDEX_PAGE = "help.html";

    private AppContext context;
    private JEditorPane pane;
    /** The page asked for since the window last opened; the pane loads it in the background. */
    private URL topic;

    public HelpLauncher(AppContext c, AppFrame owner) {
        super(owner, c.getText("app.0", "help.title"), false);
        // Usable while a modal dialog of the program (such as the licence dialog) is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        context = c;
        pane = new JEditorPane();
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        JScrollPane scroll = new JScrollPane(pane);
        scroll.setPreferredSize(new Dimension(560, 460));
        JButton closeButton = c.createButton(4);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, "Center");
        getContentPane().add(buttons, "South");
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Loads a page of appData into the help window, creating the window through the frame
     * on first use. The window is shown by the MA_HCA action.
     */
    public static void showTopic(AppContext c, String page, int mode) {
        HelpLauncher help = (HelpLauncher) c.get("PROP_HD_HD");
        if (help == null) {
            ((AppFrame) c.get("PROP_FRM_AF")).createDialog("PROP_HD_HD");
            help = (HelpLauncher) c.get("PROP_HD_HD");
        }
        help.loadPage(page);
    }

    public static void open(AppContext c, String page, int mode) {
        showTopic(c, page, mode);
    }

    public void loadPage(String page) {
        try {
            topic = new URL(context.getBasePath() + page);
            pane.setPage(topic);
        } catch (IOException e) {
            throw ErrorWrapper.wrap("help " + page, e);
        }
    }

    /**
     * Shows the window, with the contents page when no topic was asked for since it last opened.
     */
    public void open() {
        if (topic == null) {
            loadPage(INDEX_PAGE);
        }
        topic = null;
        setVisible(true);
        toFront();
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                pane.setPage(e.getURL());
            } catch (IOException ex) {
                throw ErrorWrapper.wrap("help link", ex);
            }
        }
    }
}
