package bank.category;

import java.io.Serializable;

import unnamed.ReportCategory;

/**
 * A category of events: a name, the parent category (null for a top level category) and
 * whether its amounts count in the report totals.
 */
public class Category implements ReportCategory, Serializable {
    private String name;
    private Category parentCategory;
    private boolean includeInTotal = true;

    public Category() {
    }

    public Category(String aName, Category aParent) {
        set(aName, aParent, true);
    }

    public void set(String aName, Category aParent, boolean include) {
        name = aName;
        parentCategory = aParent;
        includeInTotal = include;
    }

    public String getName() {
        return name;
    }

    public Category getParentCategory() {
        return parentCategory;
    }

    public boolean getIncludeInTotal() {
        return includeInTotal;
    }

    /** Combo boxes, tables and messages show the name. */
    public String toString() {
        return name;
    }
}
