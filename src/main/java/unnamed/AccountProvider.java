/*
 * Keeps the document's accounts, which start as one account named from the bank.7 texts, and an
 * index that picks the current account.
 */
package unnamed;

import bank.account.Account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the document (PROP_AP_AP). A new document has one account.
 */
public class AccountProvider implements Serializable {

	private ArrayList accounts = new ArrayList();
	private int current = 0;

	public AccountProvider(AppContext c) {
		accounts.add(new Account(c.getText("bank.7", "new.account"), c.getText("bank.7", "new.institution")));
	}

	public List getAccounts() {
		return accounts;
	}

	public Account getCurrentAccount() {
		// Any index outside the list gives null, for example 0 once the list is empty.
		if (current < 0 || current >= accounts.size())
			return null;
		return (Account) accounts.get(current);
	}
}
