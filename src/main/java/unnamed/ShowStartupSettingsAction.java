/*
 * Shows the startup settings dialog from the context, having the frame create it under its key
 * when absent.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowStartupSettingsAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		StartupSettingsDialog dialog = (StartupSettingsDialog) this.context
				.get("PROP_GTTNGSTRTDLG");
		if (dialog == null) {
			((AppFrame) this.context.get("PROP_FRM_AF"))
					.createDialog("PROP_GTTNGSTRTDLG");
			dialog = (StartupSettingsDialog) this.context
					.get("PROP_GTTNGSTRTDLG");
		}
		// Stays null if creation registered nothing; then nothing shows.
		if (dialog != null)
			dialog.show();
	}
}
