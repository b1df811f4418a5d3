/*
 * Keeps one observable list of option names for each application context, created on first request
 * and stored in the context, and answers whether a given name is in it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class UsOptionGroup extends GuiObservable {

// instance methods:
    //
    // Methods
    //

    public boolean containsOption(String name) {
        // binarySearch needs the list sorted in natural order; on an unsorted list the answer is
        // undefined.
        return Collections.binarySearch(getOptions(), name) >= 0;
    }

// static methods:
    //
    // Accessors
    //
    public static synchronized UsOptionGroup getInstance(AppContext context) {
        UsOptionGroup group = (UsOptionGroup) GuiObservable.get(context, "PROP_USOPT_GO_NM");
        if (group == null) {
            group = new UsOptionGroup();
            GuiObservable.set(context, "PROP_USOPT_GO_NM", group);
        }
        if (group == null) {
            throw new RuntimeException("get PROP_USOPT_GO_NM Gui Obs = " + group);
        }
        return group;
    }

    public List getOptions() {
        return (List) getValue();
    }
}
