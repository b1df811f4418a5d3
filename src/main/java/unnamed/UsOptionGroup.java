package unnamed;

import java.util.Collections;
import java.util.List;

public class UsOptionGroup extends GuiObservable {

// instance methods:
    //
    // Methods
    //

    public boolean containsOption(String aName) {
        // binarySearch needs the options list sorted in natural String order. On an unsorted list
        // the result is undefined.
        return Collections.binarySearch(getOptions(), aName) >= 0;
    }

// static methods:
    //
    // Accessors
    //
    public static synchronized UsOptionGroup getInstance(AppContext aCon) {
        UsOptionGroup up = (UsOptionGroup) GuiObservable.get(aCon, "PROP_USOPT_GO_NM");
        if (up == null) {
            up = new UsOptionGroup();
            GuiObservable.set(aCon, "PROP_USOPT_GO_NM", up);
        }
        if (up == null) {
            throw new RuntimeException("get PROP_USOPT_GO_NM Gui Obs = " + up);
        }
        return up;
    }

    public List getOptions() {
        return (List) getValue();
    }
}
