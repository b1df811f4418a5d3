package bank.account;

import bank.category.Category;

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
import java.util.Observer;

import unnamed.AccountHistory;
import unnamed.ChangeNotifier;

/**
 * An account: its name, institution and statements, which are the periods of its history.
 */
public class Account implements AccountHistory, Serializable {

	private String name;
	private String institution;
	private ArrayList statements = new ArrayList();
	private transient ChangeNotifier periodListNotifier;

	public Account(String name, String institution) {
		this.name = name;
		this.institution = institution;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public String getInstitution() {
		return institution;
	}

	public String getDisplayName() {
		return name == null ? "" : name;
	}

	public String toString() {
		return getDisplayName();
	}

	public List getStatementList() {
		return statements;
	}

	public List getPeriodList() {
		return statements;
	}

	/**
	 * Adds the statement in date order and tells the period list observers.
	 */
	public void addStatement(Statement s) {
		statements.add(s);
		sortPeriodList();
		getNotifier().notifyObservers(s);
	}

	/**
	 * Sorts the statements by their first date; statements without events go last.
	 */
	public void sortPeriodList() {
		Collections.sort(statements, new Comparator() {
			public int compare(Object a, Object b) {
				Date d1 = ((Statement) a).getStartDate();
				Date d2 = ((Statement) b).getStartDate();
				if (d1 == null || d2 == null)
					return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
				return d1.compareTo(d2);
			}
		});
	}

	public int getNumOfStatements() {
		return statements.size();
	}

	public int getNumOfPeriods() {
		return statements.size();
	}

	private ChangeNotifier getNotifier() {
		if (periodListNotifier == null)
			periodListNotifier = new ChangeNotifier();
		return periodListNotifier;
	}

	public void addPeriodListObserver(Observer o) {
		getNotifier().addObserver(o);
	}

	public void deletePeriodListObserver(Observer o) {
		getNotifier().deleteObserver(o);
	}

	/**
	 * Sums the amounts of all events dated in the year per category: Category (null for events
	 * without one) -> Double.
	 */
	public Map getYearlyCategoryTotals(int year) {
		Map result = new HashMap();
		Calendar cal = Calendar.getInstance();
		Iterator i = statements.iterator();
		while (i.hasNext()) {
			Iterator j = ((Statement) i.next()).getEvents().iterator();
			while (j.hasNext()) {
				Event e = (Event) j.next();
				if (e.getDate() == null)
					continue;
				cal.setTime(e.getDate());
				if (cal.get(Calendar.YEAR) != year)
					continue;
				Category c = e.getCategory();
				Double old = (Double) result.get(c);
				result.put(c, new Double((old == null ? 0 : old.doubleValue()) + e.getAmount()));
			}
		}
		return result;
	}
}
