/*
 * Saves the document registered under PROP_ADM_ADM; does nothing when none is registered, and a
 * failed save is shown in an error dialog naming the document's file path.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Saves the document.
 */
public class SaveAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		ReportOptions document = (ReportOptions) context.get("PROP_ADM_ADM");
		if (document == null)
			return;
		try {
			document.save();
		} catch (Exception e) {
			ErrorReporter.showErrorDialog(owner, context,
					context.formatMessage("app.0", "doc.save.failed", new String[] { document.getFile().getPath() }),
					e, AppContext.getString("ap5"), false);
		}
	}
}
