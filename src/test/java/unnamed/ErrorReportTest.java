package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import app.io.data.AppDataVersion;

/**
 * Startup checks and error reports, with the dialogs answered here and the exit observed.
 */
public class ErrorReportTest {
    private final ArrayList exits = new ArrayList();
    private final String javaVersion = System.getProperty("java.specification.version");
    private final String home = System.getProperty("user.home");

    @After
    public void restore() {
        System.setProperty("java.specification.version", javaVersion);
        System.setProperty("user.home", home);
        AppUtils.exitHandler = null;
    }

    private void recordExits() {
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exits.add(new Integer(e.getID()));
            }
        };
    }

    /** Waits for the error dialog, optionally presses Clipboard, closes it and returns its text. */
    static String answerErrorDialog(boolean copy) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w] instanceof ErrorDialog && windows[w].isShowing()) {
                    final ErrorDialog dialog = (ErrorDialog) windows[w];
                    final String[] text = new String[1];
                    final boolean pressClipboard = copy;
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            text[0] = ((JEditorPane) find(dialog, JEditorPane.class, null)).getText().replaceAll("\\s+", " ");
                            if (pressClipboard)
                                ((AbstractButton) find(dialog, AbstractButton.class, "Clipboard")).doClick();
                            ((AbstractButton) find(dialog, AbstractButton.class, "Close")).doClick();
                        }
                    });
                    return text[0];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no error dialog");
    }

    private static Component find(Container c, Class type, String name) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (name == null || name.equals(children[i].getName())))
                return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private AppFrame loadedFrame() throws Exception {
        AppFrame frame = new AppFrame("-") {
            public AppDataVersion loadVersion(int vs, String passwd) { return null; }
            public DataConverter loadDataConverter() { return null; }
            public void onPropsLoaded(AppContext props) { }
        };
        frame.props = new AppContext();
        AppContext.loadAppProperties();
        AppContext.loadTextResources();
        frame.licenseManager = new LicenseManager(frame.props);
        return frame;
    }

    @Test(timeout = 60000)
    public void versionCheckShowsVersionDialogAndEnds() throws Exception {
        recordExits();
        final AppFrame frame = loadedFrame();
        String[] running = new String[] { "1.0", null };
        for (int i = 0; i < running.length; i++) {
            if (running[i] == null)
                System.clearProperty("java.specification.version");
            else
                System.setProperty("java.specification.version", running[i]);
            Thread checks = new Thread() {
                public void run() {
                    try {
                        new StartupChecker(frame).runChecks();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            checks.start();
            String text = answerErrorDialog(false);
            checks.join(10000);
            String expected = AppContext.getString(running[i] == null ? "fe6" : "fe7");
            assertTrue(text, text.indexOf(expected) >= 0);
            assertEquals(i + 1, exits.size());
            assertEquals(new Integer(-1), exits.get(i));
        }
    }

    @Test(timeout = 60000)
    public void clipboardGetsThePlainTextForm() throws Exception {
        AppContext.loadAppProperties();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ErrorReporter.showErrorDialog(null, new AppContext(), "<h2>Head</h2><TR><TD>a<TD>b&nbsp;c<BR>", null,
                        "t", false);
            }
        });
        answerErrorDialog(true);
        assertEquals("\n\nHead\n\n\n\ta\tb c\n", new ClipboardHelper().pasteFromClipboard());
    }
}
