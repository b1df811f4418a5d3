/*
 * Declares operations on a period's event list: auto-matching events against categories, counting,
 * deleting and sorting them, and per-category totals for one sign.
 */
package unnamed;

import bank.category.CategoryList;

import java.util.List;

public interface EventListManager extends EventContainer, PeriodSource {

	public void runAutoMatching(AutoMatcher matcher, boolean autoRunOn, CategoryList categories, List eventList, int matchMode);
	public int getYear();
	public int getNumOfEvents();
	public int getNumOfEventsForBulkDelete();
	public void deleteEventList();
	public List getEventList();
	public List getCategoryTotals(int sign);
	public void sortEventList();
}
