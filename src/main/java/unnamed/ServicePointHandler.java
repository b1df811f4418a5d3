/*
 * Lists the institutions of the provider's accounts instead of event descriptions, reusing the
 * parent's window, sorting, de-duplication and trimming of blank names.
 */
package unnamed;

import bank.account.Account;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * The list of service points (PROP_SP_SP): the institutions of the document's accounts.
 */
public class ServicePointHandler extends TradingPartnerHandler {

	public ServicePointHandler(AppContext c) {
		super(c);
	}

	protected String getTitle() {
		return context.getText("bank.8", "points.title");
	}

	protected void collectNames(TreeSet set) {
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		if (provider == null)
			return;
		Iterator i = provider.getAccounts().iterator();
		while (i.hasNext())
			addName(set, ((Account) i.next()).getInstitution());
	}
}
