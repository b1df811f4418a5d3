/*
 * Resets category totals on every statement of every account in the list; an account whose
 * statement list is null is skipped.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.util.Iterator;
import java.util.List;

public class StatementResetter {

	public static void resetAllTotals(List accountList) {
		Iterator i = accountList.iterator();
		while (i.hasNext()) {
			Account acct = (Account) i.next();
			List statements = acct.getStatementList();
			if (statements == null)
				continue;
			Iterator j = statements.iterator();
			while (j.hasNext()) {
				Statement statement = (Statement) j.next();
				statement.resetCategoryTotals();
			}
		}
	}
}
