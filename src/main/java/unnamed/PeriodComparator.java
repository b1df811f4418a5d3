package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders periods (PeriodSource) by start date, then by name. The order is the
 * user setting user.statement.sort.order: "descending" puts the latest first,
 * anything else the earliest first. Periods without a start date go last.
 */
public class PeriodComparator implements Comparator {
	private boolean descending;

	public PeriodComparator(String order) {
		descending = "descending".equalsIgnoreCase(order);
	}

	public int compare(Object o1, Object o2) {
		PeriodSource p1 = (PeriodSource) o1;
		PeriodSource p2 = (PeriodSource) o2;
		Date d1 = p1.getStartDate();
		Date d2 = p2.getStartDate();
		if (d1 == null || d2 == null) {
			if (d1 != d2)
				return d1 == null ? 1 : -1;
		} else if (!d1.equals(d2)) {
			return descending ? d2.compareTo(d1) : d1.compareTo(d2);
		}
		String n1 = p1.getName() == null ? "" : p1.getName();
		String n2 = p2.getName() == null ? "" : p2.getName();
		return descending ? n2.compareTo(n1) : n1.compareTo(n2);
	}
}
