/*
 * Drives the first-install, upgrade and welcome dialogs end to end and checks the wizards' page
 * order and licence-gated buttons. Each test gets an empty temporary user.home and an exit handler
 * that records exit codes, and both are swapped back out in tearDown. The job tests start either a
 * whole AppInitializer or AppFrame's private handleVersionCheck on a background thread. The test
 * thread then polls Window.getWindows for the dialog, clicks through it on the event thread via
 * onEdt, and answers confirmations by setting the JOptionPane value. The step-rule tests build
 * wizards directly and inspect their steps and buttons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The first-install, upgrade and welcome wizards and their step rules. Runs headful (Xvfb).
 */
public class WizardTest {

    /**
     * Filled by the handler installed in setUp with each exit's event id; tests read it only after
     * the start thread has joined or the next window has appeared.
     */
    private ArrayList exitCodes = new ArrayList();
    /**
     * Saved so tearDown can restore user.home for later tests in the same JVM.
     */
    private String oldHome;

    @Before
    public void setUp() throws Exception {
        oldHome = System.getProperty("user.home");
        // Creating, deleting and then making a directory under the same unique temp name gives
        // each test a profile with no stored settings.
        File home = File.createTempFile("wiz", "home");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitCodes.add(new Integer(e.getID()));
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every window so a leftover dialog of the same type cannot satisfy the next
        // test's waitFor.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++) {
                    w[i].dispose();
                }
            }
        });
        // A start left blocked by a failed test may still reach exit: it must not end this JVM.
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        System.setProperty("user.home", oldHome);
    }

    // ------------------------------------------------------------ jobs

    /**
     * README start on a fresh profile: welcome, licence, accept, finish; the start goes on to the
     * main window and the install time, version, build, release and startup counts are stored.
     */
    @Test(timeout = 120000)
    public void firstInstallAcceptAndFinish() throws Exception {
        // The start runs off the test thread so the test can find and drive the wizard while the
        // start is still running.
        new Thread() {
            public void run() {
                new AppInitializer();
            }
        }.start();
        final RegistrationWizard w = (RegistrationWizard) waitFor(RegistrationWizard.class);
        onEdt(new Runnable() {
            public void run() {
                // Steps count from 1: step 1 is the welcome page and step 2 the licence, where
                // Finish stays off until the licence is accepted.
                assertEquals(1, w.currentStep);
                assertTrue(w.headerPanel.isShowing());
                assertTrue(w.nextButton.isEnabled());
                assertFalse(w.finishButton.isEnabled());
                w.nextButton.doClick();
                assertEquals(2, w.currentStep);
                assertFalse(w.finishButton.isEnabled());
                accept(w, true);
                assertTrue(w.finishButton.isEnabled());
                w.finishButton.doClick();
            }
        });
        // An AppInitializer window showing means the start went on past the wizard.
        waitFor(AppInitializer.class);
        assertTrue(exitCodes.isEmpty());
        assertFalse(w.isCancelled());
        assertStored(1);
        assertNotNull(pref("up0"));
        assertTrue(Long.parseLong(pref("up5")) >= 1);
    }

    /** Cancel on the first install, confirmed, ends the program with -1. */
    @Test(timeout = 60000)
    public void firstInstallCancelEndsProgram() throws Exception {
        Thread t = runVersionCheck(null, null, false);
        final RegistrationWizard w = (RegistrationWizard) waitFor(RegistrationWizard.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Posted with invokeLater rather than onEdt, because the modal confirmation it
                // opens would keep invokeAndWait from returning, and the test thread has to answer
                // that question.
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
        answerConfirm("Cancel " + AppContext.getString("ap5") + "?", JOptionPane.YES_OPTION);
        t.join(30000);
        assertTrue(w.isCancelled());
        assertEquals(1, exitCodes.size());
        assertEquals(-1, ((Integer) exitCodes.get(0)).intValue());
    }

    /**
     * An older stored version, or an older build ("99" before "100"), shows the upgrade wizard;
     * finishing stores the new version.
     */
    @Test(timeout = 60000)
    public void upgradeStoresNewVersion() throws Exception {
        AppContext.loadAppProperties();
        // Two cases: an old version with the current build, and the current version with build
        // "99". The profile is shared across both iterations, so the release count stored is 1
        // after the first and 2 after the second.
        String[][] stored = { { "0.1", AppContext.getString("ap9") }, { AppContext.getString("ap8"), "99" } };
        for (int i = 0; i < stored.length; i++) {
            Thread t = runVersionCheck(stored[i][0], stored[i][1], false);
            final UpgradeWizard w = (UpgradeWizard) waitFor(UpgradeWizard.class);
            onEdt(new Runnable() {
                public void run() {
                    w.nextButton.doClick();
                    accept(w, true);
                    w.finishButton.doClick();
                }
            });
            t.join(30000);
            assertTrue(exitCodes.isEmpty());
            assertStored(i + 1);
        }
    }

    /** Same version, registered licence: the welcome dialog; cancelling it ends the program. */
    @Test(timeout = 60000)
    public void welcomeCancelEndsProgram() throws Exception {
        // The current version and build plus a registered licence lead to the welcome dialog
        // instead of a wizard.
        Thread t = runVersionCheck(AppContext.getString("ap8"), AppContext.getString("ap9"), true);
        final WelcomeDialog w = (WelcomeDialog) waitFor(WelcomeDialog.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                w.cancelButton.doClick();
            }
        });
        answerConfirm("Cancel " + AppContext.getString("ap5") + "?", JOptionPane.YES_OPTION);
        t.join(30000);
        assertEquals(-1, ((Integer) exitCodes.get(0)).intValue());
    }

    // ------------------------------------------------------------ step rules

    /** The optional pages by flag: features before trial, the features page wins over register. */
    @Test(timeout = 30000)
    public void stepsByFlag() throws Exception {
        // The expected pages show the flags' effect: the third argument adds feature-comparison,
        // the fourth adds registernow, and when both are set only feature-comparison appears.
        final WizardDialog[] w = new WizardDialog[6];
        onEdt(new Runnable() {
            public void run() {
                AppContext c = context();
                w[0] = new RegistrationWizard(c, null, true, false, false);
                w[1] = new RegistrationWizard(c, null, true, true, true);
                w[2] = new RegistrationWizard(c, null, true, false, true);
                w[3] = new RegistrationWizard(c, null, false, false, true);
                w[4] = new UpgradeWizard(c, null, true, false);
                w[5] = new UpgradeWizard(c, null, true, true);
            }
        });
        assertPages(w[0], "welcome license trial");
        assertPages(w[1], "welcome license feature-comparison trial");
        assertPages(w[2], "welcome license registernow trial");
        // This third step is checked by type because assertPages casts every step to HtmlPage.
        assertTrue(w[3].steps[2] instanceof RegistrationChoicePage);
        assertPages(w[4], "upgrade license trial");
        assertPages(w[5], "upgrade license feature-comparison trial");
    }

    /** Next leaves the licence page and Finish ends on it only once the licence is accepted. */
    @Test(timeout = 30000)
    public void licenceGatesNextAndFinish() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                AppContext c = context();
                // In these two-step wizards the licence is the last page, so accepting enables
                // Finish and declining turns it off again.
                WizardDialog[] two = { new RegistrationWizard(c, null, false, false, false),
                    new UpgradeWizard(c, null, false, false) };
                for (int i = 0; i < two.length; i++) {
                    two[i].setCurrentStep(2);
                    assertFalse(two[i].finishButton.isEnabled());
                    accept(two[i], true);
                    assertTrue(two[i].finishButton.isEnabled());
                    accept(two[i], false);
                    assertFalse(two[i].finishButton.isEnabled());
                }
                // With a page after the licence, accepting enables Next but never Finish.
                WizardDialog[] three = { new RegistrationWizard(c, null, true, false, false),
                    new UpgradeWizard(c, null, true, false) };
                for (int i = 0; i < three.length; i++) {
                    three[i].setCurrentStep(2);
                    assertFalse(three[i].nextButton.isEnabled());
                    accept(three[i], true);
                    assertTrue(three[i].nextButton.isEnabled());
                    assertFalse(three[i].finishButton.isEnabled());
                }
                // Jumping straight to step 3 skips the licence page, so Finish stays off until the
                // licence on steps[1] is accepted.
                UpgradeWizard u = new UpgradeWizard(c, null, true, false);
                u.setCurrentStep(3);
                assertFalse(u.finishButton.isEnabled());
                accept(u, true);
                assertTrue(u.finishButton.isEnabled());
            }
        });
    }

    // ------------------------------------------------------------ helpers

    private static AppContext context() {
        // Reloads properties and texts on every call. The base path points at the appData folder
        // found on the test class path, so the HTML pages resolve; if that folder is missing,
        // getResource gives null and the toString call fails.
        AppContext c = new AppContext();
        try {
            AppContext.loadAppProperties();
            AppContext.loadTextResources();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AppContext.setBasePath(WizardTest.class.getClassLoader().getResource("appData/").toString());
        AppContext.put("PROP_AOMDEFCD", new DefaultSelection());
        return c;
    }

    /**
     * Runs AppFrame's version check with a fresh profile holding the given stored version and build
     * (null: none) and, if registered, a registered licence that is neither trial nor expired.
     */
    private Thread runVersionCheck(String storedVersion, String storedBuild, boolean registered) throws Exception {
        AppContext c = context();
        // Defaults and the fresh profile's preferences are loaded before the stored version and
        // build are written under the keys named by up1 and up2, the same keys assertStored reads.
        AppContext.initDefaults();
        AppContext.loadUserProperties();
        if (storedVersion != null) {
            AppContext.setPreference("app.0", AppContext.getString("up1"), storedVersion);
            AppContext.setPreference("app.0", AppContext.getString("up2"), storedBuild);
        }
        // Registered is marked by the key's own name as its value, and unregistered by an empty
        // string.
        AppContext.put("PROP_LK_NLK", registered ? "PROP_LK_NLK" : "");
        // The Startup subclass does nothing in registerProperties and gets its context and licence
        // manager set by hand, so the check sees this context and a licence that is never trial or
        // expired.
        final Startup frame = new Startup("-") {
            public void registerProperties(AppContext ac) {
            }
        };
        frame.props = c;
        frame.licenseManager = new LicenseManager(c) {
            public boolean isTrialMode() {
                return false;
            }
            public boolean isExpired() {
                return false;
            }
        };
        // handleVersionCheck is private to AppFrame, so it is reached through reflection. Its
        // exceptions are only printed, so a failure shows up as waitFor failing or the join timing
        // out.
        final Method m = AppFrame.class.getDeclaredMethod("handleVersionCheck", new Class[0]);
        m.setAccessible(true);
        Thread t = new Thread() {
            public void run() {
                try {
                    m.invoke(frame, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
        return t;
    }

    /**
     * Reads from the "app.0" preference node, under the key name held in the text resource.
     */
    private static String pref(String key) {
        return AppContext.getPreference("app.0", AppContext.getString(key));
    }

    /**
     * After a finished wizard, up1 and up2 hold the current version (ap8) and build (ap9), up4
     * holds the release count as text, and up3 is set.
     */
    private static void assertStored(long releases) {
        assertEquals(AppContext.getString("ap8"), pref("up1"));
        assertEquals(AppContext.getString("ap9"), pref("up2"));
        assertEquals(String.valueOf(releases), pref("up4"));
        assertNotNull(pref("up3"));
    }

    /** Waits for the pages of the steps to load and checks their names. */
    private static void assertPages(WizardDialog w, String pages) throws Exception {
        String[] names = pages.split(" ");
        assertEquals(names.length, w.steps.length);
        for (int i = 0; i < names.length; i++) {
            JEditorPane pane = ((HtmlPage) w.steps[i]).htmlPane;
            // Pages load asynchronously: polls up to 50 times 100 ms (5 s). If the page is still
            // null after that, getPage().toString() throws.
            for (int n = 0; n < 50 && pane.getPage() == null; n++)
                Thread.sleep(100);
            String url = pane.getPage().toString();
            assertTrue(url, url.endsWith("/" + names[i] + ".html"));
        }
    }

    private static void accept(WizardDialog w, boolean yes) {
        // In every wizard here steps[1] is the licence page; its radio buttons are found by
        // component name.
        JRadioButton b = (JRadioButton) find((Container) w.steps[1], yes ? "LicenseAccept" : "LicenseDecline");
        b.doClick();
    }

    /**
     * Depth-first search in component order; returns the first component with that name, or null
     * if there is none.
     */
    private static Component find(Container c, String name) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (name.equals(cs[i].getName())) {
                return cs[i];
            }
            if (cs[i] instanceof Container) {
                Component f = find((Container) cs[i], name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Window waitFor(Class type) throws Exception {
        // Polls up to 600 times 100 ms (about 60 s) for a showing window of the type, then pauses
        // 300 ms before handing it back.
        for (int n = 0; n < 600; n++) {
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                if (type.isInstance(w[i]) && w[i].isShowing()) {
                    Thread.sleep(300);
                    return w[i];
                }
            }
            Thread.sleep(100);
        }
        // fail throws, so the null return is never reached.
        fail("no " + type.getName() + " shown");
        return null;
    }

    /** Waits for the yes/no question and answers it. */
    private static void answerConfirm(final String question, final int answer) throws Exception {
        // Polls up to 300 times 100 ms (about 30 s). If several dialogs show a JOptionPane, the
        // last one in window order is used.
        for (int n = 0; n < 300; n++) {
            final JOptionPane[] pane = new JOptionPane[1];
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                if (w[i].isShowing() && w[i] instanceof javax.swing.JDialog) {
                    Component[] cs = ((javax.swing.JDialog) w[i]).getContentPane().getComponents();
                    if (cs.length > 0 && cs[0] instanceof JOptionPane) {
                        pane[0] = (JOptionPane) cs[0];
                    }
                }
            }
            if (pane[0] != null) {
                // The message must match the question exactly.
                assertEquals(question, pane[0].getMessage());
                onEdt(new Runnable() {
                    public void run() {
                        // Setting the value answers the pane and closes its dialog, unblocking
                        // whoever asked the question.
                        pane[0].setValue(new Integer(answer));
                    }
                });
                return;
            }
            Thread.sleep(100);
        }
        fail("no question shown");
    }

    /**
     * Runs the task on the event thread and waits for it. Anything it throws is caught there and
     * rethrown on the test thread: Errors such as failed assertions as they are, so JUnit reports
     * them as failures, and other throwables wrapped in a RuntimeException.
     */
    private static void onEdt(Runnable r) throws Exception {
        final Throwable[] err = new Throwable[1];
        final Runnable run = r;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    run.run();
                } catch (Throwable t) {
                    err[0] = t;
                }
            }
        });
        if (err[0] instanceof Error) {
            throw (Error) err[0];
        }
        if (err[0] != null) {
            throw new RuntimeException(err[0]);
        }
    }
}
