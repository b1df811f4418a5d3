/*
 * Supplies fixed answers: nothing supported or enabled, null arrays and collections, zero limit
 * and mode, one default, plus a static quoting helper.
 */
package unnamed;

import java.util.Collection;

public class Defaults {

    /**
     * Null becomes an empty string; anything else has its toString() wrapped in double quotes, so
     * 42 yields "42".
     */
    public static String quote(Object s) {
        if (s == null) {
            return "";
        }
        else {
            return "\"" + s.toString() + "\"";
        }
    }
    
    public boolean isSupported() {
        return false;
    }

    public String[] getChoices() {
        return null;
    }
    
    public int getDefaultCount() {
        return 1;
    }

    public String[] getNames() {
        return null;
    }

    public String[] getLabels() {
        return null;
    }
    
    public int getLimit() {
        return 0;
    }

    public int getMode() {
        return 0;
    }
    
    public Collection getItems(int n) {
        return null;
    }
    
    public boolean isEnabledFor(int id) {
        return false;
    }

    public String[] getOptions(int id) {
        return null;
    }
}
