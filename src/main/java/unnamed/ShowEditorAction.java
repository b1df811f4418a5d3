/*
 * Opens the transaction editor from the context, having the main frame create it on first use; if
 * none exists afterwards the action does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ShowEditorAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		TransactionEditor editor = (TransactionEditor) this.context
				.get("PROP_OED_OD");
		if (editor == null) {
			((AppFrame) this.context.get("PROP_FRM_AF"))
					.createDialog("PROP_OED_OD");
			editor = (TransactionEditor) this.context
					.get("PROP_OED_OD");
		}
		if (editor != null)
			editor.open();
	}
}
