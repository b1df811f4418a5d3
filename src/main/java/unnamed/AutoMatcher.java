package unnamed;

import bank.category.Category;
import bank.category.CategoryList;

/**
 * Finds the category for an event description: the category with the longest name that the
 * description contains (ignoring case).
 */
public class AutoMatcher {

	public Category match(String description, CategoryList categories) {
		if (description == null || categories == null)
			return null;
		String text = description.toLowerCase();
		Category best = null;
		Object[] all = categories.toArray();
		for (int i = 0; i < all.length; i++) {
			Category c = (Category) all[i];
			String name = c.getName();
			if (name == null || name.length() == 0 || text.indexOf(name.toLowerCase()) == -1)
				continue;
			if (best == null || name.length() > best.getName().length())
				best = c;
		}
		return best;
	}
}
