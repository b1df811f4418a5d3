package unnamed;

import bank.category.Category;
import bank.category.ParentCategoryList;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * <br><br> The dialog used to create a new category.
 *
 */
public class CategoryDialog extends BaseDialog2 {
    
    /** The field containing the category name */
    private TextInput nameField = new TextInput(30);
  
    /** The category parent combo */
    private JComboBox parentCombo;
    
    /** The panel containing the form fields */
    private FormPanel formPanel = new FormPanel(); 

    public final String getBundleId() {
        return "bank.1";
    }

    /**
     * <br><br> Ctor
     * 
     * @param c The application context.
     * @param owner The owner of this dialog.
     * @param prefix The prefix string used to dynamically set the 
     * title of this dialog.
     * @param parentList The set of categories that are eligible as 
     * parent.
     */
    public CategoryDialog(AppContext c, Frame owner, String prefix, 
            ParentCategoryList parentList) {
        // The prefix is joined directly to the bundle title, with no separator added.
        super(c, owner, prefix + c.getText("bank.1", "title"));
        buildForm(parentList);
    }
  
    /**
     * <br><br> Creates a form panel containing the category fields.
     * 
     * @param parentList The set of categories that are eligible as
     * parent.
     */
    private void buildForm(ParentCategoryList parentList) {
        // The combo keeps its own item list, so later changes to parentList are not shown.
        parentCombo = new JComboBox(parentList.toArray()); // PARENT CATEGORY
        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.addRow(context.getText("bank.1", "parent.catg.txt"), parentCombo);
        formPanel.addRow(context.getText("bank.1", "name.txt"), nameField); // NAME
        setContentPane(formPanel);
   }
  
   /**
    * <br><br> Creates a new category from the form fields.
    */
   public Category createCategory() {
        Category category = new Category();
        fillCategory(category);
        return category;
    }
  
    /**
     * <br><br> Copies the form fields into the given category.
     */
    public void fillCategory(Category c) {
        // The selected item is cast to Category, so every combo entry must be a Category.
        c.set(nameField.getText(), (Category)parentCombo.getSelectedItem(), true);
    }
  
    /**
     * <br><br> Shows the given category in the form fields.
     */
    public void loadCategory(Category c) {
        // A null category leaves the current field values unchanged.
        if (c != null) {
            nameField.setValue(c.getName());
            // A parent that is not among the combo items leaves the selection unchanged, because
            // the combo is not editable.
            parentCombo.setSelectedItem(c.getParentCategory());
        }
    }

    /**
     * <br><br> Checks that a parent and a name have been entered.
     */
    public boolean validateForm() {
        // The parent is checked first, and only the first missing field is reported and focused.
        if (parentCombo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, context.getText("bank.1",
                        "dlg.missing.parent.catg"), context.getText("bank.1",
                        "dlg.missing.parent.catg.title"), JOptionPane.WARNING_MESSAGE);
      
            // Focus on the combo
            parentCombo.requestFocusInWindow();
            return false;
        }
     
        // Only an exactly empty name fails, so a name of spaces passes.
        if (nameField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, context.getText("bank.1",
                "dlg.missing.name"), context.getText("bank.1",
                "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
      
            // Focus on the name field
            nameField.requestFocusInWindow();
            return false;
        }

        return true;
    }
}
