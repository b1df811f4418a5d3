package unnamed;

import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;

import java.io.Serializable;

/**
 * The category rules of the document (PROP_20_PCTGL_DMC_NM): which categories are eligible as
 * parent, and the categories a new document starts with.
 */
public class CategoryDefaults implements Serializable {

    public CategoryDefaults(AppContext c) {
    }

    /** The categories eligible as parent: the top level categories of the document. */
    public ParentCategoryList getDefaults() {
        CategoryManager manager = (CategoryManager) new AppContext().get("PROP_21_CTGL_DMC_NM");
        ParentCategoryList list = new ParentCategoryList();
        if (manager != null) {
            list.addAll(manager.getParents());
        }
        return list;
    }

    /**
     * Fills the categories of a new document. Text bank.1.defaults lists the top level
     * categories, each bank.1.defaults.N the categories below the Nth of them (comma separated).
     */
    static void fillDefaults(AppContext c, ParentCategoryList parents, CategoryList categories) {
        String[] tops = split(c.getText("bank.1", "defaults"));
        for (int i = 0; i < tops.length; i++) {
            Category parent = new Category(tops[i], null);
            parents.add(parent);
            String[] names = split(c.getText("bank.1", "defaults." + i));
            for (int j = 0; j < names.length; j++) {
                categories.add(new Category(names[j], parent));
            }
        }
    }

    private static String[] split(String s) {
        if (s == null || s.trim().length() == 0) {
            return new String[0];
        }
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
