/*
 * Abstract base that compares amounts per category between two values: a subclass fills the items
 * in populateItems, and recalculate totals them, sets each item's share of the total, sorts them
 * and fires a property change carrying the list. Any change of either value reruns the whole pass.
 * addAmount and setAmount create an item for a category on first use and write its from or to
 * amount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class ComparisonData implements Comparator {
	public transient EventDispatcher events;
	public Object fromValue;
	public Object toValue;
	public int totalsSign;
	public Object history;
	public ComparisonItem totals;
	public List items;

	public ComparisonData(Object history, Object fromValue, Object toValue) {
		this.events = new EventDispatcher(this);
		this.totalsSign = 0;
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.history = history;
		// recalculate runs here, before any subclass constructor body, so populateItems sees
		// subclass fields still at their default values.
		recalculate();
	}

	public String toString() {
		return new StringBuffer().append("ComparisonData ").append(this.fromValue).append(" to ").append(
				this.toValue).toString();
	}

	public EventDispatcher getEvents() {
		return this.events;
	}

	public void setFromValue(Object fromValue) {
		// Values are compared by reference, so an equal but distinct object still triggers a full
		// recalculation.
		if (this.fromValue != fromValue) {
			this.fromValue = fromValue;
			recalculate();
		}
	}

	public void setToValue(Object toValue) {
		if (this.toValue != toValue) {
			this.toValue = toValue;
			recalculate();
		}
	}

	public void setValues(Object fromValue, Object toValue) {
		if ((this.fromValue != fromValue) || (this.toValue != toValue)) {
			this.fromValue = fromValue;
			this.toValue = toValue;
			recalculate();
		}
	}

	public abstract Object[] getRowValues();

	/**
	 * Nulls sort after items; otherwise items order by their sort key.
	 */
	public int compare(Object first, Object second) {
		if ((first == null) && (second == null))
			return 0;
		if ((first == null) && (second != null))
			return 1;
		if ((first != null) && (second == null)) {
			return -1;
		}
		ComparisonItem firstItem = (ComparisonItem) first;
		ComparisonItem secondItem = (ComparisonItem) second;
		return firstItem.getSortKey().compareTo(secondItem.getSortKey());
	}

	public void reset() {
		this.items = new ArrayList();
		this.totals = new ComparisonItem();
	}

	public void recalculate() {
		reset();
		populateItems();
		computeTotals();
		computePercentages();
		// Sorting comes after the shares are set, and the event carries the sorted list as its new
		// value.
		Collections.sort(this.items, this);
		this.events.firePropertyChange("BEAN_CD_RM", null, this.items);
	}

	public abstract void populateItems();

	private void computeTotals() {
		if ((this.totals == null) || (this.items == null))
			return;
		double fromTotal = 0.0D;
		double toTotal = 0.0D;
		ComparisonItem item;
		for(Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			item = (ComparisonItem) iterator.next();
			// Items without a category count toward the totals; those whose category is excluded
			// are skipped.
			if (item.getCategory() != null) {
				if (!item.getCategory().getIncludeInTotal()) {
					continue;
				}
			}
			fromTotal += item.getFromAmount();
			toTotal += item.getToAmount();
		}
		this.totals.setFromAmount(fromTotal);
		this.totals.setToAmount(toTotal);
		this.totals.calculate();
	}

	private void computePercentages() {
		if ((this.totals == null) || (this.items == null))
			return;
		double fromShare = 0.0D;
		double toShare = 0.0D;
		for(Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			ComparisonItem item = (ComparisonItem) iterator.next();
			if (item.getCategory() != null) {
				if (!item.getCategory().getIncludeInTotal()) {
					continue;
				}
			}
			// Shares are fractions of the total, e.g. from amounts 100 and 300 give a total of 400
			// and shares 0.25 and 0.75; a zero total gives 0 instead of dividing. Excluded items
			// get no share here.
			fromShare = this.totals.getFromAmount() == 0.0D ? 0.0D : item.getFromAmount()
					/ this.totals.getFromAmount();
			toShare = this.totals.getToAmount() == 0.0D ? 0.0D : item.getToAmount()
					/ this.totals.getToAmount();

			item.setFromShare(fromShare);
			item.setToShare(toShare);
		}
	}

	public ComparisonItem findItem(Object category) {
		for(Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			ComparisonItem item = (ComparisonItem) iterator.next();
			// a null category matches only an item without a category
			if (item.getCategory() == null) {
				if (category == null) {
					return item;
				}
				continue;
			}
			if (item.getCategory().equals(category))
				return item;
		}
		return null;
	}

	/**
	 * Replaces the item's from amount rather than adding to it, so a second call for the same
	 * category keeps only the last amount.
	 */
	public void addAmount(ReportCategory category, double amount) {
		if (this.items == null) {
			reset();
		}
		ComparisonItem item = findItem(category);
		if (item == null) {
			item = new ComparisonItem();
			item.setCategory(category);
			this.items.add(item);
		}
		item.setFromAmount(amount);
	}

	public void setAmount(ReportCategory category, double amount) {
		if (this.items == null) {
			reset();
		}
		ComparisonItem item = findItem(category);
		if (item == null) {
			item = new ComparisonItem();
			item.setCategory(category);
			this.items.add(item);
		}
		item.setToAmount(amount);
	}

	/**
	 * Returns the live list, which the next recalculation replaces with a new one.
	 */
	public Collection getItemList() {
		return this.items;
	}
}
