package unnamed;

import bank.category.Category;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * The table of the categories view: the manager's categories with their parents.
 */
public class CategoryTableModel extends TablePanel {
    private CategoryManager manager;

    /**
     * @param c The application context.
     * @param m The categories shown (its list is shown as it is).
     * @param popup Gets the choices of the table popup; null edits the selected category of the
     * CategoryPanel2 that holds the table.
     */
    public CategoryTableModel(AppContext c, CategoryManager m, ActionListener popup) {
        super(c, "bank.0", new FieldDescriptor[] {
                new FieldDescriptor(c.getText("bank.0", "column.name"), 200, 0),
                new FieldDescriptor(c.getText("bank.0", "column.parent"), 200, 1) },
                m.getCategories());
        manager = m;
        if (popup == null) {
            popup = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Component panel = SwingUtilities.getAncestorOfClass(CategoryPanel2.class, CategoryTableModel.this);
                    if (panel != null) {
                        ((CategoryPanel2) panel).editCategory();
                    }
                }
            };
        }
        setPopupListener(popup);
    }

    protected Object getColumnValue(Object row, int field) {
        Category category = (Category) row;
        if (field == 0) {
            return category.getName();
        }
        return category.getParentCategory();
    }

    /** Shows the list again after the category was added or changed, and selects it. */
    public void refreshCategory(Category category) {
        refresh();
        selectItem(category);
        manager.categoriesChanged();
    }
}
