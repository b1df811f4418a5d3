/*
 * Shows the renewal dialog, asking the frame to create it on first use, and first passes it the
 * event's action command.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowCheckDialogAction extends AppAction {

	public void actionPerformed(ActionEvent e) {
		RenewalDialog dialog = (RenewalDialog) context.get("PROP_CHKFRNWRLSDLG");
		if (dialog == null) {
			((AppFrame)context.get("PROP_FRM_AF")).createDialog("PROP_CHKFRNWRLSDLG");
			dialog = (RenewalDialog) context.get("PROP_CHKFRNWRLSDLG");
		}
		if (dialog != null) {
			dialog.setCommand(e.getActionCommand());
			dialog.show();
		}
	}
}
