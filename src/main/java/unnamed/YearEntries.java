package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The years of an account history's statements, latest first, each once.
 */
public class YearEntries {
	private AccountHistory history;
	private List years = new ArrayList();

	public YearEntries(AccountHistory history) {
		this.history = history;
		if (history == null)
			return;
		for (Iterator i = history.getPeriodList().iterator(); i.hasNext();) {
			Integer year = new Integer(((EventListManager) i.next()).getYear());
			// a statement without events has year 0
			if (year.intValue() > 0 && !years.contains(year))
				years.add(year);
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
