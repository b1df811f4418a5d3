package unnamed;

import bank.category.Category;

import java.io.Serializable;

/**
 * The CategoryTotal of a statement: the sum of one category's amounts.
 */
public class CategorySum implements CategoryTotal, Serializable {

	private Category category;
	private double total;

	public CategorySum(Category c) {
		category = c;
	}

	public void addAmount(double a) {
		total += a;
	}

	public double getTotal() {
		return total;
	}

	public Category getCategory() {
		return category;
	}

	public String toString() {
		return category + " " + total;
	}
}
