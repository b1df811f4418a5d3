package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Error reports of the program's start (Startup.main on a new profile), with the dialogs
 * answered here and the exit observed.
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

    /**
     * Waits for a modal report (the error dialog, or the configuration-error message), optionally
     * presses its Clipboard button, closes it and returns its text.
     */
    static String answerErrorDialog(boolean copy) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                final Window dialog = windows[w];
                if (dialog instanceof Dialog && ((Dialog) dialog).isModal() && dialog.isShowing()
                        && find(dialog, JEditorPane.class, null) != null) {
                    final String[] text = new String[1];
                    final boolean pressClipboard = copy;
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            text[0] = ((JEditorPane) find(dialog, JEditorPane.class, null)).getText().replaceAll("\\s+", " ");
                            if (pressClipboard)
                                ((AbstractButton) find(dialog, AbstractButton.class, "Clipboard")).doClick();
                            dialog.setVisible(false);
                        }
                    });
                    return text[0];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no error dialog");
    }

    static Component find(Container c, Class type, String name) {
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

    /** Runs Startup.main on a new profile whose settings file holds the given lines. */
    private static Thread start(String settings) throws Exception {
        File profile = File.createTempFile("home", "");
        profile.delete();
        profile.mkdirs();
        FileWriter out = new FileWriter(new File(profile, "be.p"));
        out.write(settings);
        out.close();
        System.setProperty("user.home", profile.getPath());
        Thread main = new Thread() {
            public void run() {
                Startup.main(new String[0]);
            }
        };
        main.start();
        return main;
    }

    /** A Java too old or unknown gets the version dialog, then the program ends; Clipboard copies it. */
    @Test(timeout = 90000)
    public void versionCheckShowsVersionDialogAndEnds() throws Exception {
        recordExits();
        String[] running = new String[] { "1.0", null };
        for (int i = 0; i < running.length; i++) {
            if (running[i] == null)
                System.clearProperty("java.specification.version");
            else
                System.setProperty("java.specification.version", running[i]);
            exits.clear();
            Thread main = start("");
            String text = answerErrorDialog(i == 0);
            String copied = new ClipboardHelper().pasteFromClipboard();
            // the recorded exit does not end the start: it goes on and reports a failure of its own
            answerErrorDialog(false);
            main.join(10000);
            String expected = AppContext.getString(running[i] == null ? "fe6" : "fe7");
            assertTrue(text, text.indexOf(expected) >= 0);
            // the version dialog's exit, then the following report's
            assertEquals("[-1, -1]", exits.toString());
            if (i == 0) // the plain-text form: a row a line, cells after tabs
                assertTrue(copied, copied.indexOf(expected) > 0 && copied.indexOf("\n\tError Category:") > 0
                        && copied.indexOf("<TD>") < 0);
        }
    }

    /** After a detailed report, one with no error still shows. */
    @Test(timeout = 60000)
    public void reportWithoutErrorOrContextShows() throws Exception {
        AppContext.loadAppProperties();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ErrorReporter.showDetailedError(null, null, "first", new Exception("x"), "T", false);
                ErrorReporter.showErrorDialog(null, null, "second", null, "T", false);
            }
        });
        answerErrorDialog(false);
        String text = answerErrorDialog(false);
        assertTrue(text, text.indexOf("second") >= 0);
    }

    /**
     * A report that fails itself (a count in the settings that is no number) ends in the
     * configuration-error message, then the program ends.
     */
    @Test(timeout = 60000)
    public void configurationErrorEndsTheProgram() throws Exception {
        recordExits();
        AppContext.loadAppProperties();
        Thread main = start("app.0." + AppContext.getString("up1") + "=" + AppContext.getString("ap8") + "\napp.0."
                + AppContext.getString("up2") + "=" + AppContext.getString("ap9") + "\napp.0."
                + AppContext.getString("up5") + "=x\n");
        String text = answerErrorDialog(false);
        assertTrue(text, text.indexOf("Java Configuration Error") >= 0);
        main.join(10000);
        assertEquals("[-1]", exits.toString());
    }
}
