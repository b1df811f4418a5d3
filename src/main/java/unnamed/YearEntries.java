/*
 * Collects the distinct years of all dated events across every period's event list of the history
 * and sorts them latest first; a null history leaves the list empty. getYears returns that list
 * itself, not a copy.
 */
package unnamed;

import bank.account.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The years in which an account history's statements have events, latest first, each once.
 */
public class YearEntries {
	private AccountHistory history;
	private List years = new ArrayList();

	public YearEntries(AccountHistory history) {
		this.history = history;
		if (history == null)
			return;
		Calendar cal = Calendar.getInstance();
		for (Iterator i = history.getPeriodList().iterator(); i.hasNext();) {
			for (Iterator j = ((EventListManager) i.next()).getEventList().iterator(); j.hasNext();) {
				Event e = (Event) j.next();
				if (e.getDate() == null)
					continue;
				cal.setTime(e.getDate());
				// contains compares Integers by value, so each year is kept once; events in years
				// Y, Y+1 and Y end as [Y+1, Y] after the sort.
				Integer year = new Integer(cal.get(Calendar.YEAR));
				if (!years.contains(year))
					years.add(year);
			}
		}
		Collections.sort(years, Collections.reverseOrder());
	}

	public AccountHistory getHistory() {
		return history;
	}

	/** A list of Integer years. */
	public List getYears() {
		return years;
	}
}
