package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * The application context: the object registry, the app strings, the text bundles, the user
 * settings and the shared formats. All state is static, so every instance (also one made by
 * "new AppContext()" after deserialization) sees the same context.
 */
public class AppContext {

    /** Recent log lines kept for error reports. */
    private static final int MAX_LOG = 500;

    private static HashMap registry = new HashMap();
    private static Properties appProps = new Properties();
    private static Properties texts = new Properties();
    private static Properties menuProps = new Properties();
    private static Properties defaults = new Properties();
    private static Properties settings = new Properties(defaults);
    private static ArrayList logLines = new ArrayList();
    private static HashMap icons = new HashMap();
    private static HashMap columnWidths = new HashMap();
    private static ArrayList fileList = new ArrayList();
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private static String basePath;
    private static LicenseManager licenseManager;
    private static Set focusTraversalKeys;
    private static boolean firstRun;
    private static boolean packedWindow;

    public AppContext() {
    }

    // ---------------------------------------------------------------- log

    public static synchronized void log(String line) {
        logLines.add(line);
        if (logLines.size() > MAX_LOG)
            logLines.remove(0);
    }

    /** The recent log lines, oldest first. */
    public static synchronized ArrayList getLog() {
        return new ArrayList(logLines);
    }

    // ---------------------------------------------------------------- registry

    public static Object get(String key) {
        return registry.get(key);
    }

    public static void put(String key, Object value) {
        registry.put(key, value);
    }

    /**
     * The registry entry under key; caller names the asking place for the log when the entry is
     * missing.
     */
    public static Object lookup(String caller, Object key) {
        Object value = registry.get(key);
        if (value == null)
            log(caller + ": no " + key);
        return value;
    }

    public static Object getBean(String caller, Object key) {
        return lookup(caller, key);
    }

    // ---------------------------------------------------------------- app strings

    public static void loadAppProperties() throws IOException {
        appProps = load("ap17.properties");
    }

    /** The app string, or null for a missing key. */
    public static String getString(String key) {
        return appProps.getProperty(key);
    }

    /** The app string, or "" for a missing key. */
    public static String getAppString(String key) {
        return appProps.getProperty(key, "");
    }

    public static String getCommonText(String key) {
        return getAppString(key);
    }

    public static String getLabel(String key) {
        return getAppString(key);
    }

    public static String getResourceString(String key) {
        return getAppString(key);
    }

    public static boolean getFlag(String key) {
        return "true".equalsIgnoreCase(getAppString(key).trim());
    }

    public static boolean hasFlag(String key) {
        return getFlag(key);
    }

    public static int getInt(String key) {
        String s = getString(key);
        return s == null ? 0 : Integer.parseInt(s.trim());
    }

    public static boolean isLicenseEnabled() {
        return getFlag("ap30");
    }

    public static boolean isLegacyMode() {
        return getFlag("ap28");
    }

    public static String getProductCode() {
        return getAppString("ap7");
    }

    public static String getProductType() {
        return getAppString("ap7.1");
    }

    public static String getVersion() {
        return getAppString("ap8");
    }

    public static String getLanguage() {
        return getAppString("ap11");
    }

    // ---------------------------------------------------------------- text bundles

    public static void loadTextResources() throws IOException {
        texts = load("texts.properties");
    }

    /** The prefix of the keys of a bundle in the text resource. */
    public static String getKeyPrefix(String bundle) {
        return bundle + ".";
    }

    /** The text of key in bundle, or "" for a missing key. */
    public static String getText(String bundle, String key) {
        return texts.getProperty(getKeyPrefix(bundle) + key, "");
    }

    /** The text of key in the default bundle "app.0". */
    public static String getText(String key) {
        return getText("app.0", key);
    }

    /** The text of key in bundle with {0}, {1}... replaced by args. */
    public static String getText(String bundle, String key, String[] args) {
        return MessageFormat.format(getText(bundle, key), args);
    }

    public static String getMessage(String bundle, String key) {
        return getText(bundle, key);
    }

    public static String getString(String bundle, String key) {
        return getText(bundle, key);
    }

    public static String localizeIn(String bundle, String key) {
        return getText(bundle, key);
    }

    public static String localize(String key) {
        return getText(key);
    }

    public static String formatMessage(String bundle, String key, String[] args) {
        return getText(bundle, key, args);
    }

    public static String formatText(String bundle, String key, String[] args) {
        return getText(bundle, key, args);
    }

    public static String formatString(String bundle, String key, String[] args) {
        return getText(bundle, key, args);
    }

    // ---------------------------------------------------------------- menus

    public static void loadMenuProperties() throws IOException {
        menuProps = load("menu.properties");
    }

    public static Properties getMenuProperties() {
        return menuProps;
    }

    // ---------------------------------------------------------------- user settings

    /** The user's settings file in the profile folder. */
    public static File getUserFile() {
        return new File(System.getProperty("user.home"), AppFrame.getConfigName());
    }

    /** Puts the shipped defaults under the user settings. */
    public static void initDefaults() {
        try {
            defaults.clear();
            defaults.putAll(load("defaults.properties"));
        } catch (IOException e) {
            throw ErrorWrapper.wrap("iDflt", e);
        }
    }

    /**
     * Reads the settings file; a missing file leaves the defaults. A profile folder that cannot
     * be written is reported by the licence check, which must store its state there.
     */
    public static void loadUserProperties() throws IOException {
        File file = getUserFile();
        settings = new Properties(defaults);
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        }
    }

    /** Writes the settings file; a failure is logged. */
    public static synchronized void saveUserProperties() {
        try {
            OutputStream out = new FileOutputStream(getUserFile());
            try {
                settings.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            log("saveUserProperties: " + e);
        }
    }

    /** A plain settings key, or null. */
    public static String getUserSetting(String key) {
        return settings.getProperty(key);
    }

    public static String getUserProperty(String key) {
        return getUserSetting(key);
    }

    public static void setUserSetting(String key, String value) {
        settings.setProperty(key, value);
        saveUserProperties();
    }

    /** The preference stored as "section.key", or null. */
    public static String getPreference(String section, String key) {
        return getUserSetting(section + "." + key);
    }

    public static String getSetting(String section, String key) {
        return getPreference(section, key);
    }

    public static String getProperty(String section, String key) {
        return getPreference(section, key);
    }

    /** Sets a preference; save writes the settings file at once. */
    public static void putPreference(String section, String key, String value, boolean save) {
        settings.setProperty(section + "." + key, value);
        if (save)
            saveUserProperties();
    }

    public static void setPreference(String section, String key, String value) {
        putPreference(section, key, value, true);
    }

    public static void setProperty(String section, String key, String value) {
        setPreference(section, key, value);
    }

    public static void setProperty(String section, String key, int value) {
        setPreference(section, key, String.valueOf(value));
    }

    /** A long preference, 0 when missing. */
    public static long getLongPreference(String section, String key) {
        String s = getPreference(section, key);
        return s == null || s.trim().length() == 0 ? 0 : Long.parseLong(s.trim());
    }

    public static long getLongSetting(String section, String key) {
        return getLongPreference(section, key);
    }

    public static boolean getBooleanPreference(String section, String key) {
        return "true".equals(getPreference(section, key));
    }

    public static boolean getBooleanOption(String section, String key) {
        return getBooleanPreference(section, key);
    }

    public static void setBooleanPreference(String section, String key, boolean value) {
        setPreference(section, key, String.valueOf(value));
    }

    public static void setBooleanOption(String section, String key, boolean value) {
        setBooleanPreference(section, key, value);
    }

    /** A numeric setting such as a font scale, 1.0 when missing. */
    public static double getFactor(String key) {
        String s = getUserSetting(key);
        return s == null ? 1.0 : Double.parseDouble(s.trim());
    }

    /** Reads the settings kept in fields: the packed window flag; a run starts as not first. */
    public static void initSettings() {
        packedWindow = "true".equals(getUserSetting("user.window.packed"));
        firstRun = false;
    }

    public static boolean isPackedWindow() {
        return packedWindow;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static void setFirstRun(boolean value) {
        firstRun = value;
    }

    /** The user data folder defaults to the home folder. */
    public static void initPaths() {
        String dir = getUserSetting("user.data.dir");
        if (dir == null || dir.length() == 0)
            settings.setProperty("user.data.dir", System.getProperty("user.home"));
    }

    /** Empties the icon cache. */
    public static void initCaches() {
        icons = new HashMap();
    }

    /** The date format from the setting "user.date.format" (else the locale's), the number format. */
    public static void initFormats() {
        String pattern = getUserSetting("user.date.format");
        if (pattern == null || pattern.length() == 0)
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        else
            dateFormat = new SimpleDateFormat(pattern);
        numberFormat = NumberFormat.getNumberInstance();
    }

    /** Enter presses the focused button, as the space key does. */
    public static void initBindings() {
        InputMap map = (InputMap) UIManager.get("Button.focusInputMap");
        if (map != null) {
            map.put(KeyStroke.getKeyStroke("ENTER"), "pressed");
            map.put(KeyStroke.getKeyStroke("released ENTER"), "released");
        }
    }

    /** The recent files from the setting "user.recent.files" (path separator between names). */
    public static void initFileList() {
        fileList = new ArrayList();
        String s = getUserSetting("user.recent.files");
        if (s == null)
            return;
        StringTokenizer st = new StringTokenizer(s, File.pathSeparator);
        while (st.hasMoreTokens())
            fileList.add(st.nextToken());
    }

    // ---------------------------------------------------------------- table columns

    /** Reads the stored column widths (settings keys containing "width."). */
    public static void restoreTableSettings() {
        columnWidths = new HashMap();
        for (Iterator it = settings.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.indexOf("width.") != -1)
                columnWidths.put(key, Integer.valueOf(settings.getProperty(key).trim()));
        }
    }

    /** The stored width under key (see FieldDescriptor.getWidthKey), or def. */
    public static int getColumnWidth(String key, int def) {
        Integer w = (Integer) columnWidths.get(key);
        return w == null ? def : w.intValue();
    }

    public static void setColumnWidth(String key, int width) {
        columnWidths.put(key, Integer.valueOf(width));
        setUserSetting(key, String.valueOf(width));
    }

    // ---------------------------------------------------------------- look and feel

    /** The settings key of the look and feel class name. */
    public static String lookAndFeelKey() {
        return "user.lookandfeel";
    }

    /** The index among the installed look and feels named by the setting; default Metal. */
    public static int getLookAndFeelIndex(String key) {
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        String name = getUserSetting(key);
        if (name == null)
            name = UIManager.getCrossPlatformLookAndFeelClassName();
        for (int i = 0; i < infos.length; i++)
            if (infos[i].getClassName().equals(name))
                return i;
        for (int i = 0; i < infos.length; i++)
            if (infos[i].getClassName().equals(UIManager.getCrossPlatformLookAndFeelClassName()))
                return i;
        return 0;
    }

    public static void applyLookAndFeel(int index) {
        try {
            UIManager.setLookAndFeel(UIManager.getInstalledLookAndFeels()[index].getClassName());
        } catch (Exception e) {
            throw ErrorWrapper.wrap("aLAF", e);
        }
    }

    // ---------------------------------------------------------------- licence

    public static void setLicenseManager(LicenseManager manager) {
        licenseManager = manager;
    }

    // ---------------------------------------------------------------- platform

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name", "").startsWith("Linux");
    }

    public static void storeFocusTraversalKeys(Set keys) {
        focusTraversalKeys = keys;
    }

    /** The frame's forward focus traversal keys, for windows that take the same. */
    public static Set getFocusTraversalKeys() {
        return focusTraversalKeys;
    }

    // ---------------------------------------------------------------- paths and icons

    public static void setBasePath(String path) {
        basePath = path;
    }

    /** The appData folder as a URL string ending in "/". */
    public static String getBasePath() {
        if (basePath == null)
            return null;
        // appData inside the program jar: "file:/x.jar!/appData/"
        if (basePath.indexOf("!/") != -1)
            return basePath.startsWith("jar:") ? basePath : "jar:" + basePath;
        if (basePath.indexOf(":/") > 1)
            return basePath;
        String url = new File(basePath).toURI().toString();
        return url.endsWith("/") ? url : url + "/";
    }

    /** The image appData/name from the class path (else from the base path), cached. */
    public static ImageIcon getIcon(String name) {
        ImageIcon icon = (ImageIcon) icons.get(name);
        if (icon == null) {
            URL url = AppContext.class.getClassLoader().getResource("appData/" + name);
            try {
                if (url == null && basePath != null)
                    url = new URL(getBasePath() + name);
            } catch (IOException e) {
                log("getIcon " + name + ": " + e);
            }
            icon = url == null ? new ImageIcon() : new ImageIcon(url);
            icons.put(name, icon);
        }
        return icon;
    }

    // ---------------------------------------------------------------- formats

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static NumberFormat getNumberFormat() {
        return numberFormat;
    }

    // ---------------------------------------------------------------- buttons

    /**
     * A new standard button: 1 Cancel, 4 Close, 5 Exit, 6 Previous, 7 Next, 10 OK, 11 Finish,
     * 12 Start, 13 Preview, 14 First, 15 Last, 17 Paste. Its text is "button.id" of bundle app.0.
     */
    public static JButton createButton(int id) {
        JButton button = new JButton(getText("button." + id));
        button.setName("button." + id);
        return button;
    }

    public static JButton getButton(int id) {
        return createButton(id);
    }

    /** Adds a Help button, which opens the help window, to panel. */
    public static JButton createDialogButton(Component owner, JPanel panel) {
        JButton button = new JButton(getText("button.help"));
        button.setName("button.help");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppSettings menus = (AppSettings) get("PROP_MS_AMS");
                Action help = menus == null ? null : menus.getActions().getAction("MA_HCA");
                if (help != null)
                    help.actionPerformed(e);
            }
        });
        panel.add(button);
        return button;
    }

    public static void addStandardButtons(Component owner, JPanel panel) {
        createDialogButton(owner, panel);
    }

    // ---------------------------------------------------------------- resources

    private static Properties load(String name) throws IOException {
        InputStream in = AppContext.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            throw new IOException("missing resource " + name);
        Properties p = new Properties();
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }
}
