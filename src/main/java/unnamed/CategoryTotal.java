package unnamed;

import bank.category.Category;

/** Sums the amounts of a single category.
 */

public interface CategoryTotal {

	/** Adds the amount parameter to this total. */
	public void addAmount(double a);


	/** Returns the accumulated total. */
    public double getTotal();


	/**
	 * Returns the category whose amounts this total sums.
	 */
	public Category getCategory();
}
