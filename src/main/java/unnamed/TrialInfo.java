package unnamed;

/**
 * The address of the trial page, a page of the base path (appData).
 */
public class TrialInfo {

    public static final String PAGE_PREFIX = "trial";

    /**
     * The rest of the trial page name.
     */
    public static String getPageSuffix(AppContext c) {
        return ".html";
    }
}
