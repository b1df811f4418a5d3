package unnamed;

import java.awt.event.ActionEvent;

/**
 * Saves the document and exits, as closing the window does.
 */
public class ExitAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		AppUtils.requestClose(context);
	}
}
