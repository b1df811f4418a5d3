/*
 * Shows the workspace's subcategory card; nothing happens when the context holds no workspace.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowSubCategoriesAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		AppWorkspace appPanel = (AppWorkspace) this.context.get("PROP_APP_PANEL");
		if (appPanel != null)
			appPanel.showCard(AppWorkspace.CARD_SUBCATEGORY_PANEL);
	}
}
