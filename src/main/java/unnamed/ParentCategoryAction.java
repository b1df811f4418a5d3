package unnamed;

import java.awt.event.ActionEvent;

/**
 * Goes to the "parent" of the current category
 */
public class ParentCategoryAction extends AppAction {
    /**
     * Goes to the parent category
     */
    public void actionPerformed(ActionEvent aEvent) {
        // Does nothing when no parent category panel is registered in the context.
        CategoryPanel categoryPanel = (CategoryPanel) context.get("PROP_PARENT_CATEGORY_PANEL");
        if (categoryPanel != null) {
            categoryPanel.goToParent();
        }
    }
}
