package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppContextTest {

    private String home;
    private File dir;

    @Before
    public void setUp() throws Exception {
        home = System.getProperty("user.home");
        dir = File.createTempFile("ctx", "");
        dir.delete();
        dir.mkdirs();
        System.setProperty("user.home", dir.getPath());
        AppContext.loadAppProperties();
        AppContext.loadTextResources();
        AppContext.initDefaults();
        AppContext.loadUserProperties();
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", home);
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            files[i].delete();
        dir.delete();
    }

    @Test
    public void missingKeysAnswerNullOrEmpty() {
        assertNull(AppContext.getString("no.such.key"));
        assertEquals("", AppContext.getAppString("no.such.key"));
        assertEquals("", AppContext.getText("app.0", "no.such.key"));
        assertEquals("", AppContext.getText("no.such.key"));
        assertFalse(AppContext.getFlag("no.such.key"));
        // AppInitializer takes its generic error branch on an empty formatted text
        assertEquals("", new AppContext().formatText("app.0", "no.such.key", new String[] { "a", "b" }));
        assertNull(AppContext.getPreference("app.0", "no.such.key"));
        assertEquals(0, AppContext.getLongPreference("app.0", "no.such.key"));
        assertEquals(1.0, AppContext.getFactor("no.such.key"), 0.0);
    }

    @Test
    public void preferencesSurviveSaveAndReload() throws Exception {
        new AppContext().setPreference("app.0", AppContext.getString("up1"), "2.0");
        AppContext.setBooleanPreference("app.27", "show.post.message", false);
        AppContext.setProperty("import", "col.pos0", 3);
        AppContext.setColumnWidth(FieldDescriptor.getWidthKey(new AppContext(), "bank.0") + "name", 120);

        AppContext.loadUserProperties();
        AppContext.restoreTableSettings();
        assertEquals("2.0", AppContext.getSetting("app.0", "version"));
        assertFalse(AppContext.getBooleanOption("app.27", "show.post.message"));
        assertEquals("3", AppContext.getProperty("import", "col.pos0"));
        assertEquals(120, AppContext.getColumnWidth("bank.0.width.name", 50));
        // defaults show under the settings but are not written to the profile file
        assertTrue(AppContext.getBooleanOption("app.27", "show.post.message.win"));
        Properties saved = new Properties();
        FileInputStream in = new FileInputStream(AppContext.getUserFile());
        saved.load(in);
        in.close();
        assertEquals("2.0", saved.getProperty("app.0.version"));
        assertNull(saved.getProperty("user.title.size"));
    }
}
