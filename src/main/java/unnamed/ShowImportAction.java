/*
 * Runs the import for the current account: it opens the import panel, turns the rows it returns
 * into one named statement, matches categories when a matcher and category list are registered,
 * adds it to the account and marks the document modified. It then switches to the transactions
 * view and refreshes it.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Imports a statement file into the current account through the import wizard (MA_IMPRT). The
 * imported rows become a new statement; the wizard starts with the last imported file.
 */
public class ShowImportAction extends AppAction {

	public void actionPerformed(ActionEvent event) {
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		Account account = provider == null ? null : provider.getCurrentAccount();
		if (account == null)
			return;
		String last = context.getPreference("import", "last.file");
		// A remembered path that is no longer a file is dropped, so the panel does not start from
		// a missing file.
		if (last != null && !new File(last).isFile())
			last = null;
		ImportPanel panel;
		try {
			panel = new ImportPanel(new StatementMapping(context, "import.statement"), ",", context, owner, last);
		} catch (IOException e) {
			// The IOException is wrapped in an ImportException for the dialog, and the action ends
			// without importing.
			ErrorReporter.showErrorDialog(owner, context, e.getMessage(), new ImportException(e.getMessage(), e),
					context.getText("app.10", "label"), false);
			return;
		}
		panel.show();
		ArrayList rows = panel.getImportRows();
		// The result is read only after show returns; cancelling or importing no rows leaves the
		// account unchanged.
		if (panel.isCancelled() || rows == null || rows.isEmpty())
			return;
		Statement statement = new Statement(null, rows);
		// The name is built from the statement's own start and end dates, so it must be set after
		// the rows are in the statement.
		statement.setName(context.formatMessage("app.10", "statement.name", new String[] {
				context.formatDate(statement.getStartDate()), context.formatDate(statement.getEndDate()) }));
		AutoMatchFacade matcher = (AutoMatchFacade) context.get("PROP_ATMTCHNGXTRFCD");
		CategoryManager categories = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
		// Matching is skipped unless both the matcher and the category manager are registered.
		if (matcher != null && categories != null)
			matcher.matchStatement(statement, categories.getCategories());
		account.addStatement(statement);
		ReportOptions.setModified(true);
		AppWorkspace workspace = (AppWorkspace) context.get("PROP_APP_PANEL");
		if (workspace != null)
			workspace.showCard(AppWorkspace.CARD_TRANSACTION_PANEL);
		TransactionPanel transactions = (TransactionPanel) context.get("PROP_TRNS_PNL");
		if (transactions != null)
			transactions.refresh();
	}
}
