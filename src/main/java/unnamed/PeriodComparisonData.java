/*
 * Compares category totals of two periods from an account history, treating both the from and to
 * periods as EventListManager instances.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PeriodComparisonData extends ComparisonData {

	public AppContext settings;
	
	public PeriodComparisonData(AppContext resources, Object accountHistory, Object period1, Object period2) {
		super(accountHistory, period1, period2);
		this.settings = resources;
	}

	/**
	 * Both periods start as null, so populateItems adds nothing until they are set.
	 */
	public PeriodComparisonData(AppContext resources, Object accountHistory) {
		this(resources, accountHistory, null, null);
	}

	public String toString() {
		return new StringBuffer().append("PeriodComparisonData ").append(fromValue).append(" to ").append(toValue).toString();
	}
	
	/**
	 * Row values are all periods of the history, ordered by PeriodComparator using the
	 * user.statement.sort.order setting.
	 */
	public Object[] getRowValues() {
		Object[] periods = ((AccountHistory)history).getPeriodList().toArray();
		Arrays.sort(periods, new PeriodComparator(settings.getUserProperty("user.statement.sort.order")));
		return periods;
	}
	
	/**
	 * From-period totals go through addAmount and to-period totals through setAmount, in that
	 * order, each using totalsSign. A null period is skipped.
	 */
	public void populateItems() {
		if (fromValue != null) {
			List totals1 = ((EventListManager)fromValue).getCategoryTotals(totalsSign);
			Iterator i = totals1.iterator();
			while (i.hasNext()) {
				CategoryTotal total = (CategoryTotal)i.next();
				addAmount(total.getCategory(), total.getTotal());
			}
		}
		if (toValue != null) {
			List totals2 = ((EventListManager)toValue).getCategoryTotals(totalsSign);
			Iterator i = totals2.iterator();
			while (i.hasNext()) {
				CategoryTotal total = (CategoryTotal)i.next();
				setAmount(total.getCategory(), total.getTotal());
			}
		}
	}
}
