/*
 * Shows the dialog kept in the context under its key, asking the main frame to create it first
 * when missing; nothing happens if creation still leaves none.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowBuyerRulesAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		AccountDialog accountDialog = (AccountDialog) this.context.get("PROP_BYT_BYRTLS");
		if (accountDialog == null) {
			((AppFrame) this.context.get("PROP_FRM_AF")).createDialog("PROP_BYT_BYRTLS");
			accountDialog = (AccountDialog) this.context.get("PROP_BYT_BYRTLS");
		}
		if (accountDialog != null)
			accountDialog.show();
	}
}
