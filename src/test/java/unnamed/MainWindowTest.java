/*
 * Drives the whole program through Startup.main against a throwaway user.home, checks the main
 * window it shows, then closes it and verifies the exit hook and the saved document. The first
 * test seeds the profile's be.p settings and installs a recording AppUtils.exitHandler. It then
 * starts the program twice, so the second start depends on the document and reminder state left by
 * the first. The second test builds the menu and action objects without any window to check which
 * actions stay enabled. The helpers start the program on its own thread, drain the event queue and
 * search component trees by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the program the README way (Startup.main) on a temporary profile whose settings hold
 * the shipped version, so no first-install wizard runs; the modal dialogs of the start (licence
 * dialog, trial reminder) are closed by the test, and any other dialog fails it. Run under Xvfb.
 */
public class MainWindowTest {
    /**
     * IDs of the exit events passed to the recording handler, in call order; its toString gives
     * the "[0]" form the assertions compare.
     */
    private ArrayList exits = new ArrayList();
    /**
     * Classes of the startup dialogs closed during each start, accumulated until cleared before
     * the second start.
     */
    private ArrayList dialogs = new ArrayList();

    @After
    public void tearDown() {
        // Resets the static hook so the listener that holds this instance's exits list does not
        // outlive the test.
        AppUtils.exitHandler = null;
    }

    @Test(timeout = 120000)
    public void startShowsMainWindowAndClosingSavesTheDocument() throws Exception {
        // A new directory per run, named with System.nanoTime, so a settings file or document from
        // an earlier run cannot change what the first start sees.
        File home = new File(System.getProperty("java.io.tmpdir"), "mainwin" + System.nanoTime());
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        Properties ap = new Properties();
        ap.load(getClass().getResourceAsStream("/ap17.properties"));
        Properties settings = new Properties();
        // The two app.0. entries take their key suffixes and values from the ap17.properties test
        // resource rather than fixed strings.
        settings.setProperty("app.0." + ap.getProperty("up1"), ap.getProperty("ap8"));
        settings.setProperty("app.0." + ap.getProperty("up2"), ap.getProperty("ap9"));
        OutputStream out = new FileOutputStream(new File(home, "be.p"));
        settings.store(out, null);
        out.close();
        AppUtils.exitHandler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exits.add(new Integer(e.getID()));
            }
        };

        AppFrame frame = start();
        // A first start shows both dialogs, the licence dialog before the trial reminder.
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class, TrialDialog.class }), dialogs);
        String name = ap.getProperty("ap5");
        // With no document saved yet, the title joins the program name from ap5 with the localized
        // new-file name.
        assertEquals(name + " - " + AppContext.localize("new.filename"), frame.getTitle());
        JMenuBar menuBar = frame.getJMenuBar();
        assertEquals(5, menuBar.getMenuCount());
        assertEquals("File", menuBar.getMenu(0).getText());
        assertEquals("Help", menuBar.getMenu(4).getText());
        // The buy-now and save entries are found by component name, so relabelling them would not
        // break these checks.
        assertNotNull(find(menuBar, "HelpBuyNow"));
        assertNotNull(find(frame.getContentPane(), "ToolBarFileSave"));
        assertNotNull(find(frame.getContentPane(), "ToolBarHelpBuyNow"));
        assertTrue(frame.appPanel.getComponent(0) instanceof TransactionPanel);
        assertTrue(frame.appPanel.getComponent(0).isShowing());
        assertTrue(frame.statusPanel.isShowing());

        close(frame);
        // One close gave exactly one exit with ID 0, and the close also wrote the document file
        // into the profile directory.
        assertEquals("[0]", exits.toString());
        assertTrue(new File(home, ReportOptions.DOCUMENT_FILE).isFile());

        // the next start opens the saved document; the trial reminder was shown today already
        dialogs.clear();
        frame = start();
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class }), dialogs);
        assertEquals(name + " - " + ReportOptions.DOCUMENT_FILE, frame.getTitle());
        close(frame);
        assertEquals("[0, 0]", exits.toString());
    }

    @Test(timeout = 30000)
    public void expiredModeKeepsOnlyLicenceHelpAndExit() throws Exception {
        // Menus and actions are built directly, without a frame; the test name calls the state
        // they start in expired mode.
        AppContext context = new AppContext();
        context.loadMenuProperties();
        LicenseInfo actions = new LicenseInfo(context);
        AppSettings settings = new AppSettings(context, new MenuFactory(context), actions);
        settings.initialize();
        settings.enableMenus();
        assertTrue(actions.getAction("MA_HLRGSDTLS").isEnabled());
        assertTrue(actions.getAction("MA_HCA").isEnabled());
        assertTrue(actions.getAction("MA_FX").isEnabled());
        assertFalse(actions.getAction("MA_CTGS").isEnabled());
        // Asking for ENABLED still leaves MA_FSA disabled, and the toolbar save button follows
        // that action.
        actions.setActionState("MA_FSA", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
        assertFalse(actions.getAction("MA_FSA").isEnabled());
        assertFalse(find(settings.getToolBar(), "ToolBarFileSave").isEnabled());
    }

    /**
     * Runs Startup.main on a separate thread so this thread can deal with the modal startup
     * dialogs through LicenseTest.finish, whose returned list is appended to dialogs. flush then
     * runs pending event-queue work before the frame list is read. The isVisible check skips a
     * disposed frame from an earlier start, which Frame.getFrames can still return.
     */
    private AppFrame start() throws Exception {
        Thread main = new Thread() {
            public void run() {
                Startup.main(new String[0]);
            }
        };
        main.start();
        dialogs.addAll(LicenseTest.finish(main));
        flush();
        Frame[] frames = Frame.getFrames();
        for (int i = frames.length - 1; i >= 0; i--) {
            if (frames[i] instanceof AppFrame && frames[i].isVisible())
                return (AppFrame) frames[i];
        }
        throw new AssertionError("no main window");
    }

    private void close(final AppFrame frame) throws Exception {
        // WINDOW_CLOSING is dispatched synchronously on the event thread, so the frame's close
        // handling has run, and the save and exit hook are done, before invokeAndWait returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                frame.dispose();
            }
        });
    }

    private void flush() throws Exception {
        // An empty task; invokeAndWait returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Depth-first search by component name that returns the first match or null. A JMenu holds its
     * items in its popup, so getMenuComponents is used for menus instead of getComponents.
     */
    private Component find(Container parent, String name) {
        Component[] children = parent instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) parent).getMenuComponents() : parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (name.equals(children[i].getName()))
                return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
