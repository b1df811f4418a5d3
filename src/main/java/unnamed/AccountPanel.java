/*
 * Fills a read-only form with an account's name, its institution and one line per statement, using
 * texts from bundle bank.7. setAccount refills the form for another account, or empties it for
 * null.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Shows an account's name, institution and statements.
 */
public class AccountPanel extends FormPanel {

	private AppContext context;
	private JTextField nameField = new JTextField(25);
	private JTextField institutionField = new JTextField(25);
	private DefaultListModel statements = new DefaultListModel();

	public AccountPanel(AppContext c, Account account) {
		context = c;
		nameField.setEditable(false);
		institutionField.setEditable(false);
		JScrollPane list = new JScrollPane(new JList(statements));
		list.setPreferredSize(new Dimension(380, 120));
		addRow(c.getText("bank.7", "name"), nameField);
		addRow(c.getText("bank.7", "institution"), institutionField);
		addRow(c.getText("bank.7", "statements"), list);
		setAccount(account);
	}

	public void setAccount(Account account) {
		// Clears the list first, so a null account leaves the form empty and a new account's
		// statements replace the old ones instead of adding to them.
		statements.clear();
		nameField.setText(account == null ? "" : account.getDisplayName());
		institutionField.setText(account == null ? "" : account.getInstitution());
		if (account == null)
			return;
		Iterator i = account.getStatementList().iterator();
		while (i.hasNext()) {
			Statement s = (Statement) i.next();
			// The "statement" text gets the name, year and event count as {0}, {1} and {2}; the
			// year is 0 for a statement without events.
			statements.addElement(context.formatMessage("bank.7", "statement", new String[] { s.getName(),
					String.valueOf(s.getYear()), String.valueOf(s.getNumOfEvents()) }));
		}
	}
}
