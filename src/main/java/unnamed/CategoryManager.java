package unnamed;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;
import bank.category.Category;
import bank.category.CategoryList;
import bank.category.ParentCategoryList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The categories of the document (PROP_21_CTGL_DMC_NM): the top level categories, which are
 * the parents, and the categories below them, which the categories view lists.
 */
public class CategoryManager implements Serializable {
    private ParentCategoryList parents = new ParentCategoryList();
    private CategoryList categories = new CategoryList();

    public CategoryManager(AppContext c) {
        CategoryDefaults.fillDefaults(c, parents, categories);
    }

    public CategoryList getCategories() {
        return categories;
    }

    public ParentCategoryList getParents() {
        return parents;
    }

    /** Returns the categories whose parent is the given one (the top level ones for null). */
    public List getSubCategories(Category parent) {
        if (parent == null) {
            return new ArrayList(parents);
        }
        ArrayList list = new ArrayList();
        Iterator i = categories.iterator();
        while (i.hasNext()) {
            Category c = (Category) i.next();
            if (c.getParentCategory() == parent) {
                list.add(c);
            }
        }
        return list;
    }

    /** Counts the events of the document that have the category. */
    public int countUses(Category category) {
        int count = 0;
        Iterator i = getEvents().iterator();
        while (i.hasNext()) {
            if (((Event) i.next()).getCategory() == category) {
                count++;
            }
        }
        return count;
    }

    /** Gives the events of the document that have the old category the new one (may be null). */
    public void replaceCategory(Category old, Category replacement) {
        Iterator i = getEvents().iterator();
        while (i.hasNext()) {
            Event event = (Event) i.next();
            if (event.getCategory() == old) {
                event.setCategory(replacement);
            }
        }
        categoriesChanged();
    }

    /** After a change of the categories: the cached totals go and the document is modified. */
    public void categoriesChanged() {
        StatementResetter.resetAllTotals(getAccounts());
        ReportOptions.setModified(true);
    }

    private List getAccounts() {
        AccountProvider provider = (AccountProvider) new AppContext().get("PROP_AP_AP");
        return (provider == null) ? new ArrayList() : provider.getAccounts();
    }

    private List getEvents() {
        ArrayList events = new ArrayList();
        Iterator i = getAccounts().iterator();
        while (i.hasNext()) {
            List statements = ((Account) i.next()).getStatementList();
            if (statements == null) {
                continue;
            }
            Iterator j = statements.iterator();
            while (j.hasNext()) {
                events.addAll(((Statement) j.next()).getEvents());
            }
        }
        return events;
    }
}
