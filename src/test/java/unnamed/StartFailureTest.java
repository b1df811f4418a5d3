package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * A start that fails before the texts are loaded (in a JVM of its own, so no earlier test has
 * loaded them) falls back to the unexpected-error report.
 */
public class StartFailureTest {
    @Test(timeout = 60000)
    public void failureBeforeTextsLoadGivesUnexpectedErrorReport() throws Exception {
        final ArrayList exits = new ArrayList();
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exits.add(new Integer(e.getID()));
            }
        };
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
}
