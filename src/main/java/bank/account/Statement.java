package bank.account;

import bank.category.Category;
import bank.category.CategoryList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AutoMatcher;
import unnamed.CategorySum;
import unnamed.EventListManager;

/**
 * A statement of an account: its events (sorted by date) and the category totals, cached per sign
 * until resetCategoryTotals.
 */
public class Statement implements EventListManager, Serializable {

	private String name;
	private int year;
	private ArrayList events = new ArrayList();
	/** Integer sign -> List of CategorySum; rebuilt on demand. */
	private transient Map totals;

	public Statement(String name, List eventList) {
		this.name = name;
		events.addAll(eventList);
		sortEventList();
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}

	/**
	 * The year of the first event, or 0 for a statement without events.
	 */
	public int getYear() {
		return year;
	}

	public Date getStartDate() {
		return events.isEmpty() ? null : ((Event) events.get(0)).getDate();
	}

	public Date getEndDate() {
		return events.isEmpty() ? null : ((Event) events.get(events.size() - 1)).getDate();
	}

	public List getEvents() {
		return events;
	}

	public List getEventList() {
		return events;
	}

	public int getNumOfEvents() {
		return events.size();
	}

	public int getNumOfEventsForBulkDelete() {
		return events.size();
	}

	public void deleteEventList() {
		events.clear();
		year = 0;
		resetCategoryTotals();
	}

	public void sortEventList() {
		Collections.sort(events, new Comparator() {
			public int compare(Object a, Object b) {
				Date d1 = ((Event) a).getDate();
				Date d2 = ((Event) b).getDate();
				if (d1 == null || d2 == null)
					return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
				return d1.compareTo(d2);
			}
		});
		Date first = getStartDate();
		if (first != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(first);
			year = cal.get(Calendar.YEAR);
		}
	}

	/**
	 * The totals per category of the events whose amount has the given sign: 1 credits, -1
	 * debits, 0 all events. Events without a category are summed under a null category.
	 */
	public List getCategoryTotals(int sign) {
		if (totals == null)
			totals = new HashMap();
		Integer key = new Integer(sign);
		List list = (List) totals.get(key);
		if (list == null) {
			list = new ArrayList();
			Map byCategory = new HashMap();
			Iterator i = events.iterator();
			while (i.hasNext()) {
				Event e = (Event) i.next();
				double a = e.getAmount();
				if ((sign > 0 && a <= 0) || (sign < 0 && a >= 0))
					continue;
				Category c = e.getCategory();
				CategorySum sum = (CategorySum) byCategory.get(c);
				if (sum == null) {
					sum = new CategorySum(c);
					byCategory.put(c, sum);
					list.add(sum);
				}
				sum.addAmount(a);
			}
			totals.put(key, list);
		}
		return list;
	}

	public void resetCategoryTotals() {
		totals = null;
	}

	/**
	 * Gives the events of eventList (all events when null) the category the matcher finds.
	 * matchMode 0 matches only events without a category, any other value all of them.
	 */
	public void runAutoMatching(AutoMatcher matcher, boolean autoRunOn, CategoryList categories,
			List eventList, int matchMode) {
		if (!autoRunOn || matcher == null)
			return;
		Iterator i = (eventList == null ? events : eventList).iterator();
		while (i.hasNext()) {
			Event e = (Event) i.next();
			if (matchMode == 0 && e.getCategory() != null)
				continue;
			Category c = matcher.match(e.getDescription(), categories);
			if (c != null)
				e.setCategory(c);
		}
		resetCategoryTotals();
	}
}
