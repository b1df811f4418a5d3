/*
 * Shows one level of the category tree as a table. current holds the category being viewed, and
 * refresh loads its children from the CategoryManager in the context and rebuilds the bold header
 * path. showCategory, goToParent and openSelected each change current and then refresh. Refresh
 * also runs whenever the panel is shown as a card.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The sub-categories view: lists the categories below the current category (the top level
 * categories when there is none). A double click or the table popup goes down into the selected
 * category, goToParent goes up one level.
 */
public class CategoryPanel extends JPanel {
    private AppContext context;
    /**
     * Null means the top level, where the table lists the parent categories.
     */
    private Category current;
    private TablePanel table;
    private JLabel headerLabel = new JLabel();

    public CategoryPanel(AppContext c) {
        context = c;
        table = new TablePanel(c, "bank.1", new FieldDescriptor[] {
                new FieldDescriptor(c.getText("bank.0", "column.name"), 250, 0),
                new FieldDescriptor(c.getText("bank.0", "column.subcategories"), 120, 1) }, null) {
            protected Object getColumnValue(Object row, int field) {
                if (field == 0) {
                    return ((Category) row).getName();
                }
                // The second column is the count of direct children of the row's category. It is
                // computed each time the value is asked for, by scanning the manager's categories.
                return new Integer(getManager().getSubCategories((Category) row).size());
            }
        };
        table.setPopupListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSelected();
            }
        });
        table.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSelected();
                }
            }
        });
        Font font = headerLabel.getFont();
        // The header uses the label's own font in bold, scaled by the user.title.size factor: a 12
        // point font with a factor of 1.5 gives 18.
        headerLabel.setFont(new Font(font.getName(), Font.BOLD, (int) (font.getSize() * c.getFactor("user.title.size"))));
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton up = new JButton(c.getText("bank.0", "toolbar.up"));
        up.setName("Category.up");
        up.setFocusable(false);
        up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goToParent();
            }
        });
        bar.add(up);
        setLayout(new BorderLayout());
        add(new HeaderBar(headerLabel, bar), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        // Refreshes each time the card is shown, since the categories can change while another
        // card is visible.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                refresh();
            }
        });
        refresh();
    }

    private CategoryManager getManager() {
        return (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
    }

    public TablePanel getTable() {
        return table;
    }

    /** Shows the sub-categories of the category (the top level for null). */
    public void showCategory(Category c) {
        current = c;
        refresh();
    }

    /** Goes up one level; at the top level nothing changes. */
    public void goToParent() {
        if (current == null) {
            return;
        }
        // The category just left is selected again after going up, so the user keeps their place
        // in the parent's list.
        Category left = current;
        showCategory(current.getParentCategory());
        table.selectItem(left);
    }

    private void openSelected() {
        Category selected = (Category) table.getSelectedItem();
        if (selected != null) {
            showCategory(selected);
        }
    }

    public void refresh() {
        CategoryManager manager = getManager();
        // With no manager in the context, the table is given null rows.
        table.setRows(manager == null ? null : manager.getSubCategories(current));
        StringBuffer text = new StringBuffer(context.getText("bank.0", "sub.header"));
        Category c = current;
        // The path is built from the current category up to the top by prepending each name. For
        // Food below Home this gives " / Home / Food" after the sub.header text; at the top level
        // the path stays empty.
        String path = "";
        while (c != null) {
            path = " / " + c.getName() + path;
            c = c.getParentCategory();
        }
        headerLabel.setText(text.append(path).toString());
    }
}
