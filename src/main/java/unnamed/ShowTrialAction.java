/*
 * Shows the trial dialog from the context, having the frame create it under its key on first use.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowTrialAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		TrialDialog dialog = (TrialDialog) this.context
				.get("PROP_TPOTDD_TPOTDD");
		if (dialog == null) {
			((AppFrame) this.context.get("PROP_FRM_AF"))
					.createDialog("PROP_TPOTDD_TPOTDD");
			dialog = (TrialDialog) this.context
					.get("PROP_TPOTDD_TPOTDD");
		}
		// Null when creation registered nothing under the key.
		if (dialog != null) {
			dialog.show();
		}
	}
}
