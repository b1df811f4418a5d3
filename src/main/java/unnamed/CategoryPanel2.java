/*
 * Shows the category list as a table under a bold header bar with a toolbar, and adds, edits and
 * deletes categories through a CategoryDialog. Each change is made to the category manager's data
 * first and then pushed to the table, either by refreshing the one category or by removing its
 * row.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CategoryPanel2 extends JPanel {
	private AppContext context;
	private CategoryManager categories;
	private CategoryDefaults policy;
	private CategoryTableModel table;
	private JLabel headerLabel;
	
	public CategoryPanel2(AppContext context) {
		super();
		this.context = context;
		this.categories = ((CategoryManager) context.get("PROP_21_CTGL_DMC_NM"));
		this.policy = ((CategoryDefaults) context.get("PROP_20_PCTGL_DMC_NM"));
		buildUi();
	}

	public TablePanel getTable() {
		return this.table;
	}

	private void buildUi() {
		this.table = new CategoryTableModel(this.context, this.categories, null);
		this.headerLabel = new JLabel();
		Font font = this.headerLabel.getFont();
		// Size is the label font size times the user title factor, truncated, e.g. 12 times 1.25
		// gives 15.
		this.headerLabel.setFont(new Font(font.getName(), Font.BOLD,
				(int) (font.getSize() * this.context.getFactor("user.title.size"))));
		// Empty text leaves only the localized header prefix.
		setHeaderText("");
		HeaderBar headerBar = new HeaderBar(this.headerLabel, ((ToolBarFactory) this.context.get("PROP_MSCA_CMS"))
				.createToolBar());
		setLayout(new BorderLayout());
		add(headerBar, "North");
		add(this.table, "Center");
	}


	private void setHeaderText(String text) {
		this.headerLabel.setText(new StringBuffer().append(AppContext.getText("bank.0", "header")).append(text).toString());
	}

  public void addCategory() {
    CategoryDialog dialog = new CategoryDialog(this.context, (AppFrame) this.context.get("PROP_FRM_AF"), AppContext.getText("entry.dlg.add.mode"), this.policy.getDefaults());
    dialog.show();
    // On OK the new category is appended to the manager's list, then the table refreshes it.
    if (dialog.isCancelled() == false) {
      Category category = dialog.createCategory();
      this.categories.getCategories().add(category);
      this.table.refreshCategory(category);
    }
  }
  
  public void editCategory() {
  	CategoryDialog dialog = new CategoryDialog(this.context, (AppFrame) this.context.get("PROP_FRM_AF"), AppContext.getText("entry.dlg.edit.mode"), this.policy.getDefaults());
    // The dialog is built before the selection is checked; with nothing at the selected index the
    // method returns without showing it.
    int selection = this.table.getSelectedIndex();
    Category category = (Category) this.table.getItemAt(selection);
    if (category == null) {
      return;
    }
    dialog.loadCategory(category);
    dialog.show();
    if (dialog.isCancelled() == false) {
      // Values are written back into the same object, so the list itself needs no change.
      dialog.fillCategory(category);
      this.table.refreshCategory(category);
    }
  }

  public void deleteCategory() {
    int selection = this.table.getSelectedIndex();
    Category category = (Category) this.table.getItemAt(selection);
    if (category == null) {
      return;
    }
    int uses = this.categories.countUses(category);
    AppFrame theFrame = (AppFrame) this.context.get("PROP_FRM_AF");
    String confirmMsg = "";
    // The use count picks the wording, e.g. 3 uses passes "3" and the name to the many-uses text.
    if (uses == 0) {
      confirmMsg = this.context.getText("bank.0", "dlg.confirm.delete.none", new String[] { category.toString() });
    } else if (uses == 1) {
      confirmMsg = this.context.getText("bank.0", "dlg.confirm.delete.one", new String[] { category.toString() });
    } else {
      confirmMsg = this.context.getText("bank.0", "dlg.confirm.delete.many", new String[] { String.valueOf(uses),
          category.toString() });
    }
    if (JOptionPane.showConfirmDialog(theFrame, confirmMsg, AppContext.getText("dlg.confirm.delete.title"),
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      // replaceCategory is called with null before the category leaves the list, then the row at
      // the same selected index is removed.
      this.categories.replaceCategory(category, null);
      this.categories.getCategories().remove(category);
      this.table.removeRow(selection);
    }
  }

	public void refresh() {
		this.table.refresh();
	}
}
