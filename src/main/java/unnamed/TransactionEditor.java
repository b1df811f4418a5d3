/*
 * Edits the event selected in the registered transactions panel in a three-field form dialog. open
 * fills the fields from the event, shows the dialog and, unless it was cancelled, writes the
 * values back, resets the totals of all accounts, marks the document modified and refreshes the
 * panel and any visible yearly totals card. validateForm refuses an amount that parseAmount cannot
 * read.
 */
package unnamed;

import bank.account.Event;
import bank.category.Category;

import java.awt.Component;
import java.text.ParsePosition;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Edits the transaction selected in the transactions view (PROP_OED_OD): description, amount and
 * category. OK writes them back; the category totals and the view shown follow.
 */
public class TransactionEditor extends BaseDialog2 {

	JTextField descriptionField = new JTextField(30);
	JTextField amountField = new JTextField(12);
	JComboBox categoryCombo = new JComboBox();

	public TransactionEditor(AppContext c, AppFrame owner) {
		super(c, owner, c.getText("bank.8", "editor.title"));
		FormPanel form = new FormPanel();
		form.addRow(c.getText("bank.8", "description"), descriptionField);
		form.addRow(c.getText("bank.8", "amount"), amountField);
		form.addRow(c.getText("bank.8", "category"), categoryCombo);
		setContentPane(form);
	}

	/**
	 * Edits the selected transaction, or says that none is selected.
	 */
	public void open() {
		TransactionPanel panel = (TransactionPanel) context.get("PROP_TRNS_PNL");
		Event event = panel == null ? null : panel.getSelectedEvent();
		if (event == null) {
			JOptionPane.showMessageDialog(getOwner(), context.getText("bank.8", "editor.none"),
					getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		descriptionField.setText(event.getDescription());
		amountField.setText(ReportFacade.getAmountFormat(context).format(event.getAmount()));
		categoryCombo.removeAllItems();
		// The empty first entry stands for no category; choosing it stores null.
		categoryCombo.addItem("");
		CategoryManager categories = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
		if (categories != null) {
			Object[] all = categories.getCategories().toArray();
			for (int i = 0; i < all.length; i++) {
				categoryCombo.addItem(all[i]);
			}
		}
		if (event.getCategory() != null)
			categoryCombo.setSelectedItem(event.getCategory());
		// The fields are read only after show returns, and a cancelled dialog changes nothing.
		show();
		if (isCancelled())
			return;
		event.setDescription(descriptionField.getText().trim());
		event.setAmount(parseAmount());
		Object c = categoryCombo.getSelectedItem();
		event.setCategory(c instanceof Category ? (Category) c : null);
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		// The totals of every account are reset, since the changed amount or category affects
		// their sums.
		if (provider != null)
			StatementResetter.resetAllTotals(provider.getAccounts());
		ReportOptions.setModified(true);
		// panel cannot be null here, since a null panel gives a null event and open has already
		// returned.
		panel.refresh();
		// the yearly totals, when they are the view shown, follow as well
		AppWorkspace workspace = (AppWorkspace) context.get("PROP_APP_PANEL");
		// With no workspace or no provider the loop gets an empty array and no yearly card is
		// updated.
		Component[] cards = workspace == null || provider == null ? new Component[0] : workspace.getComponents();
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].isVisible() && cards[i] instanceof YearlyTotalsPanel)
				((YearlyTotalsPanel) cards[i]).setPeriod(provider.getCurrentAccount());
		}
	}

	private double parseAmount() {
		String s = amountField.getText().trim();
		ParsePosition pos = new ParsePosition(0);
		// The text must parse completely: for "12.5x" parsing stops at index 4, which differs from
		// the length 5, so NaN is returned.
		Number n = context.getNumberFormat().parse(s, pos);
		if (n == null || pos.getIndex() != s.length())
			return Double.NaN;
		return n.doubleValue();
	}

	protected boolean validateForm() {
		// NaN marks an unreadable amount, so the dialog stays open with a warning instead of
		// accepting it.
		if (Double.isNaN(parseAmount())) {
			JOptionPane.showMessageDialog(this, context.getText("bank.8", "editor.bad.amount"),
					getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
