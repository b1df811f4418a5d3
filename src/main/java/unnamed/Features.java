package unnamed;

/**
 * Optional features of the product. A feature is a boolean user setting
 * "features.<key>"; the menu items marked "MA_X.feature=<key>" in menu.properties
 * show while it is on. The user is told through a PromptDialog unless they chose not
 * to see it again.
 */
public class Features {

    public static final String SECTION = "features";

    public static boolean isOn(AppContext c, String key) {
        return c.getBooleanPreference(SECTION, key);
    }

    public static void turnOn(AppContext c, AppFrame owner, String key) {
        set(c, owner, key, true);
    }

    public static void turnOff(AppContext c, AppFrame owner, String key) {
        set(c, owner, key, false);
    }

    private static void set(AppContext c, AppFrame owner, String key, boolean on) {
        c.setBooleanPreference(SECTION, key, on);
        ((AppSettings) c.get("PROP_MS_AMS")).showFeature(key, on);
        if (PromptDialog.isShown(c, "app.0", "ff.")) {
            new PromptDialog(c, owner, "app.0", "ff.",
                    c.getText("app.0", on ? "ff.on.msg" : "ff.off.msg")).show();
        }
    }
}
