/*
 * Opens the help launcher from the context, having the frame create it under its key on first use.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowHelpAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		HelpLauncher help = (HelpLauncher) this.context.get("PROP_HD_HD");
		if (help == null) {
			((AppFrame) this.context.get("PROP_FRM_AF"))
					.createDialog("PROP_HD_HD");
			help = (HelpLauncher) this.context.get("PROP_HD_HD");
		}
		// Still null if creation stored nothing under the key.
		if (help != null)
			help.open();
	}
}
