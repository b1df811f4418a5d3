/*
 * Drives the program's help, release-check and feature menus from the test thread against a fresh
 * temporary profile. setUp points user.home at an empty directory, loads the app, text, menu and
 * user properties, and clears three cached AppContext entries. Actions run on background threads
 * because some block in modal dialogs; the test polls Window.getWindows() to find, answer and
 * close what they show. menus() builds a fresh AppSettings and registers it under PROP_MS_AMS,
 * which run() reads back to look up actions by key. tearDown disposes every window and restores
 * the saved home property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Help window, getting started, release check, optional features and the prompt's
 * persisted choice. Runs headful (Xvfb); dialogs are answered from the test.
 */
public class HelpTest {

    /**
     * One day in milliseconds, 86,400,000; isDue uses six of them to date a last check.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Saved so tearDown can restore the JVM-wide user.home property for later test classes.
     */
    private String oldHome;
    private File home;

    @Before
    public void setUp() throws Exception {
        oldHome = System.getProperty("user.home");
        // createTempFile reserves a unique name; deleting the file and making a directory of that
        // name gives an empty profile folder.
        home = File.createTempFile("help", "home");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        // Exit requests the program sends through AppUtils.exitHandler reach this empty listener
        // while the test runs; tearDown sets the handler back to null.
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The profile is still empty here, so loadUserProperties starts from nothing saved.
        AppContext.loadAppProperties();
        AppContext.loadTextResources();
        AppContext.loadMenuProperties();
        AppContext.initDefaults();
        AppContext.loadUserProperties();
        // Help pages resolve against the appData/ folder on the test classpath; waitForPage only
        // checks the end of the loaded URL.
        AppContext.setBasePath(getClass().getClassLoader().getResource("appData/").toString());
        // AppContext.put is static, so these entries outlive a test in the same JVM; nulling them
        // stops this test from meeting an earlier test's object.
        AppContext.put("PROP_HD_HD", null);
        AppContext.put("PROP_GTTNGSTRTDLG", null);
        AppContext.put("PROP_CHKFRNWRLSDLG", null);
    }

    @After
    public void tearDown() throws Exception {
        // invokeAndWait makes sure every window is disposed on the event thread before the exit
        // handler and home property are restored.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++)
                    w[i].dispose();
            }
        });
        AppUtils.exitHandler = null;
        System.setProperty("user.home", oldHome);
    }

    /** README start, first run: getting started, then help with "where to start"; then contents, discounts. */
    @Test(timeout = 120000)
    public void firstRunShowsGettingStartedThenWhereToStart() throws Exception {
        // The start runs on its own thread so the test thread stays free to answer the modal
        // dialogs it raises.
        new Thread() {
            public void run() {
                new AppInitializer();
            }
        }.start();
        boolean gettingStarted = false;
        HelpLauncher help = null;
        // Polls every 200 ms until a HelpLauncher shows; there is no count limit, only the test's
        // 120 s timeout. Each pass answers the registration wizard and closes any other modal
        // dialog.
        while (help == null) {
            Thread.sleep(200);
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                if (!w[i].isShowing())
                    continue;
                if (w[i] instanceof RegistrationWizard) {
                    final RegistrationWizard r = (RegistrationWizard) w[i];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            // Next, then accept the licence on the second step (found by the
                            // component name LicenseAccept), then Finish.
                            r.nextButton.doClick();
                            ((JRadioButton) find((Container) r.steps[1], "LicenseAccept")).doClick();
                            r.finishButton.doClick();
                        }
                    });
                } else if (w[i] instanceof HelpLauncher) {
                    help = (HelpLauncher) w[i];
                } else if (w[i] instanceof Dialog && ((Dialog) w[i]).isModal()) {
                    // The |= keeps the flag true once set, because later passes close other
                    // dialogs that are not a StartupSettingsDialog.
                    gettingStarted |= w[i] instanceof StartupSettingsDialog;
                    close(w[i]);
                }
            }
        }
        assertTrue(gettingStarted);
        // waitForPage polls up to 100 times at 100 ms, then asserts on whatever page is loaded.
        waitForPage(help, "/wheretostart.html");

        // Help Contents opens the contents page, not the topic shown last
        run("MA_HCA", "");
        waitForPage(help, "/help.html");

        // The discount action must switch the already open help window to its page, and the window
        // must still be showing.
        run("MA_HDSCNT", "");
        waitForPage(help, "/discount.html");
        assertTrue(help.isShowing());
    }

    /** The start's "START" check shows the dialog only for a newer release; the menu always. */
    @Test(timeout = 30000)
    public void startCheckShowsOnlyANewerRelease() throws Exception {
        // menus() registers PROP_MS_AMS, which run() needs to find MA_CHKFRNWRLS.
        menus();
        // The last assertion reads this same instance back from PROP_CHKFRNWRLSDLG to call check()
        // directly.
        AppContext.put("PROP_CHKFRNWRLSDLG", new RenewalDialog(new AppContext(), null));
        // The release file names the program's own version and build (ap8, ap9), so the START
        // check is expected to show nothing while MENU still shows the dialog.
        release("version=" + AppContext.getString("ap8") + "\nbuild=" + AppContext.getString("ap9"));
        assertFalse(runAndClose("MA_CHKFRNWRLS", "START", RenewalDialog.class));
        assertTrue(runAndClose("MA_CHKFRNWRLS", "MENU", RenewalDialog.class));
        // Version 99 is expected to count as newer, so even the START check shows the dialog.
        release("version=99\nbuild=1\n");
        assertTrue(runAndClose("MA_CHKFRNWRLS", "START", RenewalDialog.class));
        // An unparsable version makes check() return the release.unreadable text instead of
        // opening anything.
        release("version=x");
        assertEquals(AppContext.getText("app.0", "release.unreadable"),
                ((RenewalDialog) AppContext.get("PROP_CHKFRNWRLSDLG")).check());
    }

    @Test
    public void isDue() {
        AppContext c = new AppContext();
        // With no release.last.check preference saved yet, a check is due.
        assertTrue(RenewalDialog.isDue(c));
        // A last check six days ago is expected to make the check not due.
        AppContext.setPreference("release", "last.check", String.valueOf(System.currentTimeMillis() - 6 * DAY));
        assertFalse(RenewalDialog.isDue(c));
    }

    /** Off hides the report items and tells the user; "do not show again" persists. */
    @Test(timeout = 60000)
    public void featuresRoundTripThroughTheMenus() throws Exception {
        // The third menu (index 2) holds the report items the features switch hides.
        JMenuBar bar = menus();
        Component item = find(bar.getMenu(2), "ReportsComparison");
        assertTrue(item.isVisible());

        // runAndWait fails after about 10 s if no PromptDialog shows; the box ticked next is the
        // prompt's only JCheckBox, its persisted choice.
        final PromptDialog prompt = (PromptDialog) runAndWait("MA_FTROFF", PromptDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JCheckBox) find(prompt.getContentPane(), JCheckBox.class)).doClick();
                prompt.hide();
            }
        });
        // Hiding the prompt lets the action thread go on and hide the report items.
        assertFalse(item.isVisible());
        assertFalse(find(bar.getMenu(2), "ReportsYearlyTotals").isVisible());

        // both persist: the next start builds the menus without the report items
        AppContext.loadUserProperties();
        // Reloading user properties stands for the next start: the prompt for the ff. prefix must
        // now be off, and freshly built menus must lack the item.
        assertFalse(PromptDialog.isShown(new AppContext(), "app.0", "ff."));
        item = find(menus().getMenu(2), "ReportsComparison");
        assertFalse(item.isVisible());
        // the choice holds: turning on again shows no message
        Thread t = run("MA_FTRON", "");
        t.join(5000);
        assertFalse(t.isAlive());
        assertTrue(item.isVisible());
        assertTrue(Features.isOn(new AppContext(), "FF_O"));
    }

    // ------------------------------------------------------------ helpers

    private JMenuBar menus() {
        // Each call builds a new AppSettings and replaces the PROP_MS_AMS entry, so later run()
        // calls use the newest menus.
        LicenseInfo actions = new LicenseInfo(new AppContext());
        AppSettings settings = new AppSettings(new AppContext(), new MenuFactory(new AppContext()), actions);
        settings.initialize();
        AppContext.put("PROP_MS_AMS", settings);
        return settings.getMenuBar();
    }

    /** Writes the release file the setting points at. */
    private void release(String content) throws Exception {
        // The release file lives in the profile, and the release.url preference points at it as a
        // file: URI.
        File f = new File(home, "release.properties");
        FileWriter out = new FileWriter(f);
        out.write(content);
        out.close();
        AppContext.setPreference("release", "url", f.toURI().toString());
    }

    /** Runs an action off the EDT (it may block in a modal dialog). */
    private static Thread run(final String key, final String command) {
        Thread t = new Thread() {
            public void run() {
                AppSettings s = (AppSettings) AppContext.get("PROP_MS_AMS");
                // The ActionEvent's source is this thread; the command string is passed through,
                // such as START or MENU.
                s.getActions().getAction(key).actionPerformed(new ActionEvent(this, 0, command));
            }
        };
        t.start();
        return t;
    }

    private static Window runAndWait(String key, Class type) throws Exception {
        run(key, "");
        return waitFor(type, 100);
    }

    /** Runs the action; true when a dialog of the type showed (it is then closed). */
    private static boolean runAndClose(String key, String command, Class type) throws Exception {
        // If the action has finished within 3 s, waitFor(type, 0) looks once and returns null
        // without failing; if it is still running, it is taken to be blocked in a dialog and
        // waitFor tries for about 10 s.
        Thread t = run(key, command);
        t.join(3000);
        Window w = waitFor(type, t.isAlive() ? 100 : 0);
        if (w != null)
            close(w);
        // After closing the dialog, gives the action up to 5 s more to end.
        t.join(5000);
        return w != null;
    }

    private static Window waitFor(Class type, int tries) throws Exception {
        // tries + 1 looks with 100 ms sleeps between; a miss fails only when tries > 0, so tries 0
        // is a plain check returning null.
        for (int n = 0; n <= tries; n++) {
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                if (type.isInstance(w[i]) && w[i].isShowing())
                    return w[i];
            }
            if (n < tries)
                Thread.sleep(100);
        }
        if (tries > 0)
            fail("no " + type.getName() + " shown");
        return null;
    }

    private static void waitForPage(HelpLauncher help, String page) throws Exception {
        JEditorPane pane = (JEditorPane) find(help.getContentPane(), JEditorPane.class);
        for (int i = 0; i < 100 && (pane.getPage() == null || !pane.getPage().toString().endsWith(page)); i++)
            Thread.sleep(100);
        assertTrue(String.valueOf(pane.getPage()), String.valueOf(pane.getPage()).endsWith(page));
    }

    private static void close(final Window w) throws Exception {
        // On the event thread; hiding a modal dialog ends its blocking show, so the waiting action
        // thread continues.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                w.setVisible(false);
            }
        });
    }

    /** The first component of that name or class. */
    private static Component find(Container c, Object what) {
        // A JMenu's items are not children of the menu component itself, so getMenuComponents is
        // used for menus and getComponents otherwise.
        Component[] cs = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            // A Class argument matches by isInstance, any other value by equals on the component
            // name; the search is depth-first and returns the first hit.
            if (what instanceof Class ? ((Class) what).isInstance(cs[i]) : what.equals(cs[i].getName()))
                return cs[i];
            if (cs[i] instanceof Container) {
                Component f = find((Container) cs[i], what);
                if (f != null)
                    return f;
            }
        }
        return null;
    }
}
