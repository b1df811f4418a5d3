/*
 * Holds one statement line: a date fixed at construction, and a description, amount and category
 * that can be changed. Statement sorts its lines by the date.
 */
package bank.account;

import bank.category.Category;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of a statement: its date, description, amount and category.
 */
public class Event implements Serializable {

	private Date date;
	private String description;
	/**
	 * Statement.getCategoryTotals reads the sign: sign 1 takes only positive amounts and -1 only
	 * negative ones, so a zero amount counts only in the totals for sign 0.
	 */
	private double amount;
	private Category category;

	public Event(Date date, String description, double amount, Category category) {
		this.date = date;
		this.description = description;
		this.amount = amount;
		this.category = category;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String s) {
		description = s;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double a) {
		amount = a;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category c) {
		category = c;
	}

	public String toString() {
		return description;
	}
}
