package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import org.junit.Test;

/**
 * A start that fails before the texts are loaded (in a JVM of its own, so no earlier test has
 * loaded them) falls back to the unexpected-error report.
 */
public class StartFailureTest {
    private final ArrayList exits = new ArrayList();
    private final ActionListener recordExits = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            exits.add(new Integer(e.getID()));
        }
    };

    @Test(timeout = 60000)
    public void failureBeforeTextsLoadGivesUnexpectedErrorReport() throws Exception {
        AppUtils.exitHandler = recordExits;
        File profile = File.createTempFile("home", "");
        profile.delete();
        // the settings file is a folder, so the user's settings cannot be read
        new File(profile, "be.p").mkdirs();
        System.setProperty("user.home", profile.getPath());
        Thread start = new Thread() {
            public void run() {
                new AppInitializer();
            }
        };
        start.start();
        String text = ErrorReportTest.answerErrorDialog(false);
        start.join(10000);
        assertTrue(text, text.indexOf("Unexpected Error") >= 0);
        assertTrue(text, text.indexOf("ERROR LOG") >= 0);
        assertEquals(1, exits.size());
        assertEquals(new Integer(-1), exits.get(0));
    }

    /**
     * The program started from a class path without its appData folder fails in a Swing step of
     * the start (the window icon); the report names that failure, not the Swing call's wrapper.
     */
    @Test(timeout = 60000)
    public void failureInASwingStepNamesItsCause() throws Exception {
        URL classes = AppFrame.class.getProtectionDomain().getCodeSource().getLocation();
        final ClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()) {
            public URL getResource(String name) {
                return name.startsWith("appData/") ? null : super.getResource(name);
            }
        };
        Thread start = startIn(loader, recordExits);
        String text = ErrorReportTest.answerErrorDialog(false);
        start.join(10000);
        assertTrue(text, text.indexOf("NullPointerException") >= 0);
        assertTrue(text, text.indexOf("InvocationTargetException") < 0);
        assertEquals("[-1]", exits.toString());
    }

    /** Runs Startup.main with the program's classes from the given loader, its exits going to the handler. */
    static Thread startIn(final ClassLoader loader, ActionListener exitHandler) throws Exception {
        loader.loadClass("unnamed.AppUtils").getField("exitHandler").set(null, exitHandler);
        Thread start = new Thread() {
            public void run() {
                try {
                    loader.loadClass("unnamed.Startup").getMethod("main", new Class[] { String[].class })
                            .invoke(null, new Object[] { new String[0] });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        start.start();
        return start;
    }
}
