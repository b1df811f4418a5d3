/*
 * Tests the trial, the licence dialog, Buy now and About, and a start with a confirmed licence.
 * manager() subclasses LicenseManager so now() adds the offset field, letting tests jump days
 * ahead. GUI tests run the program's start through StartFailureTest.startIn on a settings file in
 * a fresh temporary profile, then find windows by polling Window.getWindows, press buttons by
 * their label text and read the JOptionPane messages they raise. finish closes the start's modal
 * dialogs and returns their classes in order, so each test checks the exact sequence. tearDown
 * stops any server process and disposes all windows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.AppConfig;

/**
 * The trial, the licence dialog against the refusing licence server stand-in
 * (stubs/LicenseServerStub.java, started here on a free port) and Buy now. Run under Xvfb.
 */
public class LicenseTest {

    /**
     * One day in milliseconds, used for offsets and trial dates.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private File home;
    /**
     * Milliseconds added to the clock by manager()'s now(); zero until a test sets it, and JUnit
     * makes a new instance, so a new zero, per test.
     */
    private long offset;
    /**
     * The licence server process of licenceDialogRegistersAgainstTheRefusingServer; tearDown
     * destroys it if it was started.
     */
    private Process stub;

    @Before
    public void setUp() throws Exception {
        // createTempFile then delete and mkdirs turns a unique temporary name into an empty
        // profile directory.
        home = File.createTempFile("lic", "");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        AppContext.loadAppProperties();
        AppContext.loadTextResources();
        AppContext.loadUserProperties();
    }

    @After
    public void tearDown() throws Exception {
        if (stub != null)
            stub.destroy();
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            dispose(windows[i]);
        AppUtils.exitHandler = null;
        AppContext.put("PROP_LK_NLK", null);
    }

    private LicenseManager manager() throws Exception {
        // Every call builds a new manager that loads and validates the profile's state with the
        // current offset; the tests call manager() again after changing the offset instead of
        // reusing an old manager.
        LicenseManager license = new LicenseManager(new AppContext()) {
            protected long now() {
                return System.currentTimeMillis() + offset;
            }
        };
        license.load();
        license.validate();
        return license;
    }

    @Test
    public void trialCountsDaysAndExpires() throws Exception {
        LicenseManager license = manager();
        assertTrue(license.isTrialMode());
        assertFalse(license.isExpired());
        // A fresh profile starts a 30-day trial.
        assertEquals(30, license.getDaysLeft());
        offset = 29 * DAY;
        assertEquals(AppContext.getText("app.20", "2"), TrialDialog.dayText(manager().getDaysLeft()));
        // At 30 days the day text is the one under key 0 and the licence needs attention, yet it
        // is not expired.
        offset = 30 * DAY;
        license = manager();
        assertEquals(AppContext.getText("app.20", "0"), TrialDialog.dayText(license.getDaysLeft()));
        assertTrue(license.needsAttention());
        assertFalse(license.isExpired());
        // At 31 days the days left are -1, the trial is expired and offers a coupon, but it is not
        // disabled until the 46-day check.
        offset = 31 * DAY;
        license = manager();
        assertEquals(-1, license.getDaysLeft());
        assertTrue(license.isExpired());
        assertTrue(license.hasCoupon());
        assertFalse(license.isDisabled());
        offset = 46 * DAY;
        assertTrue(manager().isDisabled());
    }

    @Test
    public void removedStateEndsTheTrial() throws Exception {
        // The first manager() on a new profile leaves the .lic state file that load(file) reads
        // next.
        manager();
        File file = new File(home, AppFrame.getConfigName() + ".lic");
        // a longer trial length in the profile is not read
        Properties state = load(file);
        // A 365-day trial length written into the profile's state must be ignored; days left stay
        // 30.
        state.setProperty("lk11.1", "365");
        store(state, file);
        assertEquals(30, manager().getDaysLeft());
        // removed dates or a removed state file do not start a new trial
        state.remove("lk15");
        store(state, file);
        // The first manager() after removing lk15, or after deleting the whole file, throws
        // SetupException; the next one reports the trial expired, so neither removal restarts the
        // trial.
        expectSetupFailure();
        assertTrue(manager().isExpired());
        file.delete();
        expectSetupFailure();
        assertTrue(manager().isExpired());
    }

    private void expectSetupFailure() throws Exception {
        try {
            manager();
            fail("SetupException expected");
        }
        catch (SetupException e) {
        }
    }

    @Test
    public void configReaderRules() throws Exception {
        AppConfig config = new AppConfig();
        Properties lk = config.getLk();
        String build = AppContext.getAppString("ap9");
        // Entries 1 and 2 match the running build (a plain * and its first character plus *);
        // entry 3 names another build; entry 4 has no lk17.m.4 text. Only keys 1 and 2 survive, as
        // Integers.
        lk.setProperty("lk17.b.1", "*");
        lk.setProperty("lk17.m.1", "all");
        lk.setProperty("lk17.b.2", build.substring(0, 1) + "*");
        lk.setProperty("lk17.m.2", "prefix");
        lk.setProperty("lk17.b.3", build + "9");
        lk.setProperty("lk17.m.3", "other build");
        lk.setProperty("lk17.b.4", build);
        Map entries = new ConfigReader(new AppContext(), config).getEntries();
        assertEquals("[1, 2]", entries.keySet().toString());
        assertEquals("prefix", ((ConfigReader.Entry) entries.get(new Integer(2))).getValue());

        ConfigReader reader = new ConfigReader(new AppContext(), config);
        // Non-numeric values give the defaults: -1 for the mode flag and null for the first run
        // date.
        lk.setProperty("lk7", "x");
        assertEquals(-1, reader.getModeFlag());
        lk.setProperty("lk6", "x");
        assertNull(reader.getFirstRunDate());
        // With lk7 set to 1, the lk15 date is expected lk11.1 = 10 days ahead and the lk16 date
        // lk12 = 3 days after that, 13 in all.
        lk.setProperty("lk11", "2");
        lk.setProperty("lk11.1", "10");
        lk.setProperty("lk12", "3");
        lk.setProperty("lk7", "1");
        long now = System.currentTimeMillis();
        reader.updateLk15Date();
        assertEquals(10, DateUtil.daysBetween(now, reader.getLk15Date().getTime()));
        reader.updateLk16Date();
        assertEquals(13, DateUtil.daysBetween(now, reader.getLk16Date().getTime()));
        // With lk7 set to 0, lk15 is expected lk11 = 2 months ahead; both dates are normalised
        // before comparing.
        lk.setProperty("lk7", "0");
        reader.updateLk15Date();
        assertEquals(DateUtil.normalize(DateCalc.addMonths(now, 2)), DateUtil.normalize(reader.getLk15Date().getTime()));
    }

    @Test(timeout = 120000)
    public void licenceDialogRegistersAgainstTheRefusingServer() throws Exception {
        // The port comes from binding port 0 and closing the socket again.
        int port = freePort();
        // The JVM running the tests launches the server straight from its .java source file, with
        // error output merged into standard output.
        stub = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
                "stubs/LicenseServerStub.java", String.valueOf(port) }).redirectErrorStream(true).start();
        Thread main = start();
        LicenseDialog dialog = (LicenseDialog) waitFor(LicenseDialog.class);
        LicenseManager license = (LicenseManager) AppContext.get("PROP_LK_LK");
        // The running manager's licence settings are pointed at that port, so registration
        // connects to the started server.
        license.getConfigReader().getLkProperties().setProperty("lk2.1", String.valueOf(port));
        // Waits up to 30 s for the server to accept a connection; it returns without failing if it
        // never does.
        waitForPort(port);
        String product = AppContext.getLabel("ap5.1");
        String key = "Name=Tester\nKey=ABCD-1234-EFGH";
        // A well-formed key is sent to the server, which refuses it with the key-10 message naming
        // the product.
        assertEquals(text("10", product), register(dialog, key));
        // wrong input
        assertEquals(text("9", null), register(dialog, "a licence"));
        assertEquals(text("7", null), register(dialog, "Name=Tester"));
        assertEquals(text("8", product), register(dialog, "Name=Tester\nKey=a b"));
        // the activation view
        dialog.setAction("aA");
        assertEquals(HtmlTemplates.header() + AppContext.formatString("app.20", "ac", new String[] {
                AppContext.formatString("app.20", "lk.act.missing", new String[] { "Name", "Key", "Activation" }) }),
                register(dialog, key));
        assertEquals(text("ab", null), register(dialog, "Name=\\uZZZZ"));
        assertTrue(register(dialog, key + "\nActivation=123").indexOf("unpaid") > 0);
        // no server listening
        stub.destroy();
        stub.waitFor();
        dialog.setAction("aS");
        assertEquals(text("11", product), register(dialog, key));
        assertTrue(license.isTrialMode());
        assertFalse(license.isLicensed());
        assertTrue(dialog.isShowing());
        // Ending the start closes the licence dialog, then the trial dialog, and no lk20.key is
        // saved to the state file.
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class, TrialDialog.class }), finish(main));
        assertTrue(load(new File(home, AppFrame.getConfigName() + ".lic")).getProperty("lk20.key") == null);
    }

    @Test(timeout = 120000)
    public void buyNowSendsThePurchaseAddressToTheBrowser() throws Exception {
        // The browser script appends each address it is given to this log in the profile; read()
        // waits for a line count.
        File log = new File(home, "browser.log");
        Thread main = start();
        LicenseDialog dialog = (LicenseDialog) waitFor(LicenseDialog.class);
        // The browser.command preference runs the script with BROWSER_LOG pointing at the log
        // file.
        AppContext.setPreference("app.27", "browser.command", "env BROWSER_LOG=" + log + " sh stubs/browser.sh");
        LicenseManager license = (LicenseManager) AppContext.get("PROP_LK_LK");
        // The expected purchase address is these app strings, the language and the licence's
        // reference, joined with no separators.
        String address = AppContext.getAppString("ap25") + AppContext.getAppString("ap9.1")
                + AppContext.getAppString("ap25.1") + AppContext.getLanguage()
                + AppContext.getAppString("ap25.3") + license.getReference();

        click(dialog, ((AppSettings) AppContext.get("PROP_MS_AMS")).getLicenseInfo().getLabel("MA_HLBYNW"));
        PostMessageDialog post = (PostMessageDialog) waitFor(PostMessageDialog.class);
        // The dialog's text field must show the same address the browser was given.
        assertEquals(address, ((JTextField) find(post, JTextField.class)).getText());
        dispose(post);
        // Exactly one line: the address and a newline.
        assertEquals(address + "\n", read(log, 1));
        // unpaid: Buy now stays offered and nothing is licensed
        assertTrue(((BuyNowHelper) AppContext.get("PROP_ONLNSHP")).isAvailable());
        assertFalse(license.isLicensed());

        // an expired trial is asked to confirm the coupon text, and buys with the coupon note
        offset = 40 * DAY;
        AppContext.put("PROP_LK_LK", manager());
        final BuyNowHelper expired = new BuyNowHelper(new AppContext());
        // invokeLater, because the confirmation pane blocks the event thread's caller until
        // answered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                expired.openPurchasePage();
            }
        });
        JOptionPane pane = waitForPane();
        assertEquals(HtmlTemplates.header() + AppContext.formatString("app.21", "call.browser.coupon.txt",
                new String[] { AppContext.getAppString("ap10.5") }), pane.getMessage());
        // Setting the value answers the pane as if OK were pressed, which closes its dialog.
        pane.setValue(new Integer(JOptionPane.OK_OPTION));
        dispose((PostMessageDialog) waitFor(PostMessageDialog.class));
        // The second log line must end with the coupon form of the address: ap25.2, the coupon
        // code ap10.5, ap25.3 and the reference.
        assertTrue(read(log, 2).endsWith(AppContext.getAppString("ap25.2") + AppContext.getAppString("ap10.5")
                + AppContext.getAppString("ap25.3") + license.getReference() + "\n"));
        AppContext.put("PROP_LK_LK", license);
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class, TrialDialog.class }), finish(main));
    }

    /** Help > About after the start: the product panel with its version line, and Buy now. */
    @Test(timeout = 120000)
    public void aboutShowsTheProductAndBuyNow() throws Exception {
        // A first start runs through LicenseDialog and TrialDialog before About can be used.
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class, TrialDialog.class }), finish(start()));
        final Action about = ((AppSettings) AppContext.get("PROP_MS_AMS")).getActions().getAction("MA_HAA");
        assertTrue(about.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                about.actionPerformed(new ActionEvent(this, 0, ""));
            }
        });
        AboutDialog dialog = (AboutDialog) waitFor(AboutDialog.class);
        assertTrue(find(dialog, HelperModel.class).isShowing());
        // The version line formats ap8 and ap9 with the helper.version text.
        assertTrue(findLabel(dialog, AppContext.formatString("app.0", "helper.version", new String[] {
                AppContext.getAppString("ap8"), AppContext.getAppString("ap9") })));
        assertTrue(findButton(dialog, ((AppSettings) AppContext.get("PROP_MS_AMS")).getLicenseInfo()
                .getLabel("MA_HLBYNW")) != null);
        dispose(dialog);
    }

    /**
     * A stored key that the licence server confirms at the start is a registered licence: the
     * start shows the welcome. The server here is a test server on a free loopback port that
     * confirms every key; the program, loaded anew, reads that port from its licence settings.
     */
    @Test(timeout = 120000)
    public void confirmedLicenceStartsWithTheWelcome() throws Exception {
        // A trial ending 30 days from now plus a stored product, name and key; the start reads
        // be.p.lic from the profile.
        Properties state = trialState(System.currentTimeMillis() + 30 * DAY);
        state.setProperty("lk20.product", AppContext.getProductCode());
        state.setProperty("lk20.name", "Tester");
        state.setProperty("lk20.key", "ABCD-1234-EFGH");
        store(state, new File(home, "be.p.lic"));
        // A loopback server on a free port with a backlog of 50.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Properties shipped = new Properties();
        // A copy of the shipped license.properties with lk2 and lk2.1 set to the server's host and
        // port, written to memory for the new loader to serve.
        shipped.load(getClass().getResourceAsStream("/license.properties"));
        shipped.setProperty("lk2", server.getInetAddress().getHostAddress());
        shipped.setProperty("lk2.1", String.valueOf(server.getLocalPort()));
        final ByteArrayOutputStream settings = new ByteArrayOutputStream();
        shipped.store(settings, null);
        URL classes = AppFrame.class.getProtectionDomain().getCodeSource().getLocation();
        // A fresh loader over the program's classes with the platform loader as parent defines its
        // own copies of those classes, with their own static state, so the program reads these
        // settings anew.
        ClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()) {
            public InputStream getResourceAsStream(String name) {
                // Only the exact name license.properties is replaced; every other resource comes
                // from the normal lookup.
                return name.equals("license.properties") ? new ByteArrayInputStream(settings.toByteArray())
                        : super.getResourceAsStream(name);
            }
        };
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        // Answers each connection by reading one line and sending back OK token 0;
                        // closing the server socket makes accept throw and ends the loop.
                        Socket socket = server.accept();
                        new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                        socket.getOutputStream().write("OK token 0\n".getBytes());
                        socket.close();
                    }
                }
                catch (Exception e) {
                }
            }
        }.start();
        try {
            // Only a WelcomeDialog is expected, and it must be the class from the new loader, not
            // the test's own copy.
            assertEquals(Arrays.asList(new Object[] { loader.loadClass("unnamed.WelcomeDialog") }), finish(start(loader)));
        }
        finally {
            server.close();
        }
        // Reflection is needed because the new loader's AppContext and licence classes differ from
        // the ones this test compiles against.
        Object license = loader.loadClass("unnamed.AppContext").getMethod("get", new Class[] { String.class })
                .invoke(null, new Object[] { "PROP_LK_LK" });
        assertEquals(Boolean.TRUE, license.getClass().getMethod("isLicensed", new Class[0]).invoke(license, new Object[0]));
    }

    /**
     * A start after the trial: the licence dialog opens once, its Help window can be used while
     * it is open, and the trial reminder tells that the trial has ended.
     */
    @Test(timeout = 120000)
    public void endedTrialStart() throws Exception {
        // A trial that ended two days ago; its lk16 date is 12 days ahead.
        store(trialState(System.currentTimeMillis() - 2 * DAY), new File(home, "be.p.lic"));
        Thread main = start();
        LicenseDialog dialog = (LicenseDialog) waitFor(LicenseDialog.class);
        // Help is pressed while the modal licence dialog is open.
        click(dialog, AppContext.getText("button.help"));
        HelpLauncher help = (HelpLauncher) waitFor(HelpLauncher.class);
        // A real mouse click, unlike doClick, goes through modal input blocking, so it proves the
        // help window accepts input; waitForIdle and the 500 ms pause let the window settle on
        // screen first.
        Robot robot = new Robot();
        robot.waitForIdle();
        Thread.sleep(500);
        Component close = findButton(help, AppContext.getText("button.4"));
        Point at = close.getLocationOnScreen();
        robot.mouseMove(at.x + close.getWidth() / 2, at.y + close.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Up to 5 s for the help window to close.
        for (int i = 0; i < 50 && help.isShowing(); i++)
            Thread.sleep(100);
        assertFalse(help.isShowing());
        // An ended trial shows only the licence dialog at the start.
        assertEquals(Arrays.asList(new Object[] { LicenseDialog.class }), finish(main));

        // The MA_HTOTDA menu action opens the trial reminder after the start; its text must
        // mention restricted mode.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AppSettings) AppContext.get("PROP_MS_AMS")).getActions().getAction("MA_HTOTDA")
                        .actionPerformed(new ActionEvent(this, 0, ""));
            }
        });
        TrialDialog trial = (TrialDialog) waitFor(TrialDialog.class);
        String text = ((JEditorPane) find(trial, JEditorPane.class)).getText();
        dispose(trial);
        assertTrue(text, text.indexOf("restricted mode") > 0);
    }

    // the program, started the README way on a profile that is past its first install

    private Thread start() throws Exception {
        // dialogs of an earlier start in this JVM are not reused
        AppContext.put("PROP_RGSENDLG", null);
        // Another cached dialog entry is cleared for the same reason.
        AppContext.put("PROP_TPOTDD_TPOTDD", null);
        return start(getClass().getClassLoader());
    }

    /** The start with the program's classes from the given loader. */
    private Thread start(final ClassLoader loader) throws Exception {
        // Writes be.p with the app.0 up1 and up2 settings equal to the program's ap8 and ap9
        // strings.
        Properties settings = new Properties();
        settings.setProperty("app.0." + AppContext.getAppString("up1"), AppContext.getAppString("ap8"));
        settings.setProperty("app.0." + AppContext.getAppString("up2"), AppContext.getAppString("ap9"));
        store(settings, new File(home, "be.p"));
        // The start's exit requests go to this empty listener.
        return StartFailureTest.startIn(loader, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    /**
     * Closes each modal dialog of the start until the start has ended, and returns their classes
     * in order, so that a dialog a test does not expect fails it.
     */
    static List finish(Thread main) throws Exception {
        ArrayList closed = new ArrayList();
        // While the start runs, each pass records and disposes every visible modal dialog, then
        // waits up to 200 ms on the start thread.
        while (main.isAlive()) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof Dialog && ((Dialog) windows[i]).isModal() && windows[i].isVisible()) {
                    closed.add(windows[i].getClass());
                    dispose(windows[i]);
                }
            }
            main.join(200);
        }
        return closed;
    }

    /** The licence state of a trial that ends at the given time, as the start reads it. */
    private static Properties trialState(long end) {
        Properties state = new Properties();
        // The first-run date is 30 days before the end and lk16 14 days after it; for an end two
        // days ago that is 32 days ago and 12 days ahead.
        state.setProperty("lk6", String.valueOf(end - 30 * DAY));
        state.setProperty("lk15", String.valueOf(end));
        state.setProperty("lk16", String.valueOf(end + 14 * DAY));
        return state;
    }

    /** The text the browser stand-in recorded, once it holds the given number of lines. */
    private static String read(File log, int lines) throws Exception {
        // Up to 100 tries at 100 ms; the file is read whole on each try.
        for (int i = 0; i < 100; i++) {
            if (log.isFile()) {
                byte[] bytes = new byte[(int) log.length()];
                InputStream in = new FileInputStream(log);
                in.read(bytes);
                in.close();
                String text = new String(bytes, "UTF-8");
                // split drops trailing empty strings, so "a\n" counts as one line.
                if (text.split("\n").length >= lines)
                    return text;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the browser got no address");
    }

    private String register(final LicenseDialog dialog, final String text) throws Exception {
        // The text is set on the event thread and waited for before the register button is
        // clicked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextArea) find(dialog, JTextArea.class)).setText(text);
            }
        });
        // The register button is found by its app.20 r label; its result appears in a JOptionPane,
        // which is read and then disposed.
        click(dialog, AppContext.getText("app.20", "r"));
        JOptionPane pane = waitForPane();
        String message = (String) pane.getMessage();
        dispose(SwingUtilities.getWindowAncestor(pane));
        return message;
    }

    static JOptionPane waitForPane() throws Exception {
        // Sleeps before each look, up to 200 tries, about 20 s; any showing JDialog that contains
        // a JOptionPane counts.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing() && windows[j] instanceof JDialog && find((Container) windows[j], JOptionPane.class) != null)
                    return (JOptionPane) find((Container) windows[j], JOptionPane.class);
            }
        }
        throw new AssertionError("no message shown");
    }

    private String text(String key, String arg) {
        // Every expected message starts with the HTML header; a null argument takes the plain
        // text, anything else formats it in.
        return HtmlTemplates.header() + (arg == null ? AppContext.getText("app.20", key)
                : AppContext.formatString("app.20", key, new String[] { arg }));
    }

    private void click(final Container parent, final String label) {
        // invokeLater, so a click that opens a modal dialog does not block the test thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AbstractButton button = (AbstractButton) findButton(parent, label);
                button.doClick();
            }
        });
    }

    private Component findButton(Container parent, String label) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Only a showing button whose text equals the label exactly matches; the search is
            // depth-first.
            if (children[i] instanceof AbstractButton && label.equals(((AbstractButton) children[i]).getText())
                    && children[i].isShowing())
                return children[i];
            if (children[i] instanceof Container) {
                Component found = findButton((Container) children[i], label);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static boolean findLabel(Container parent, String text) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            // The label's text must equal the given string exactly; nested containers are searched
            // too.
            if (children[i] instanceof JLabel && text.equals(((JLabel) children[i]).getText()))
                return true;
            if (children[i] instanceof Container && findLabel((Container) children[i], text))
                return true;
        }
        return false;
    }

    private Window waitFor(Class type) throws Exception {
        // Up to 600 tries at 100 ms, about 60 s, for a showing window of the type.
        for (int i = 0; i < 600; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing())
                    return windows[j];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName());
    }

    private static void dispose(final Window window) throws Exception {
        // Disposes on the event thread, then waits up to 5 s for the window to stop showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                window.dispose();
            }
        });
        for (int i = 0; i < 50 && window.isShowing(); i++)
            Thread.sleep(100);
    }

    private static Component find(Container parent, Class type) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Returns the first component of the type, depth-first.
            if (type.isInstance(children[i]))
                return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void waitForPort(int port) throws Exception {
        // Tries to connect for up to 300 × 100 ms, about 30 s.
        for (int i = 0; i < 300; i++) {
            try {
                new Socket("localhost", port).close();
                return;
            }
            catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    private static Properties load(File file) throws Exception {
        // Reads a properties file such as the profile's .lic state.
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        properties.load(in);
        in.close();
        return properties;
    }

    private static void store(Properties properties, File file) throws Exception {
        // Writes the properties with no header comment.
        OutputStream out = new FileOutputStream(file);
        properties.store(out, null);
        out.close();
    }
}
