package unnamed;

import java.awt.event.ActionEvent;

public class ShowAboutAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		// The frame's startAssistant registers the About dialog once the splash is gone.
		AboutDialog dialog = (AboutDialog) this.context.get("PROP_AD_AD");
		if (dialog != null)
			dialog.show();
	}
}
