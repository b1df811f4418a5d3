/*
 * Shows the license dialog from the context, having the frame create it when absent, and hands it
 * the triggering event's action command before showing.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowLicenseAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		LicenseDialog dialog = (LicenseDialog) this.context
				.get("PROP_RGSENDLG");
		if (dialog == null) {
			((AppFrame) this.context.get("PROP_FRM_AF"))
					.createDialog("PROP_RGSENDLG");
			dialog = (LicenseDialog) this.context
					.get("PROP_RGSENDLG");
		}
		if (dialog != null) {
			dialog.setAction(event.getActionCommand());
			dialog.show();
		}
	}
}
