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
	 * Both periods start as null, so addCategoryTotals adds nothing until they are set.
	 */
	public PeriodComparisonData(AppContext resources, Object accountHistory) {
		this(resources, accountHistory, null, null);
	}

	public String toString() {
		return new StringBuffer().append("PeriodComparisonData ").append(firstPeriod).append(" to ").append(secondPeriod).toString();
	}
	
	/**
	 * Sorts a copied array using the "user.statement.sort.order" user property. The history must
	 * be an AccountHistory.
	 */
	public Object[] getSortedPeriods() {
		Object[] periods = ((AccountHistory)history).getPeriodList().toArray();
		Arrays.sort(periods, new PeriodComparator(settings.getUserProperty("user.statement.sort.order")));
		return periods;
	}
	
	/**
	 * Each period must be an EventListManager. Totals use the inherited totalsSign, and a null
	 * period contributes nothing.
	 */
	public void addCategoryTotals() {
		if (firstPeriod != null) {
			List totals1 = ((EventListManager)firstPeriod).getCategoryTotals(totalsSign);
			Iterator i = totals1.iterator();
			while (i.hasNext()) {
				CategoryTotal total = (CategoryTotal)i.next();
				addFirstTotal(total.getCategory(), total.getTotal());
			}
		}
		if (secondPeriod != null) {
			List totals2 = ((EventListManager)secondPeriod).getCategoryTotals(totalsSign);
			Iterator i = totals2.iterator();
			while (i.hasNext()) {
				CategoryTotal total = (CategoryTotal)i.next();
				addSecondTotal(total.getCategory(), total.getTotal());
			}
		}
	}
}
