package unnamed;

import bank.category.CategoryList;

/**
 * Runs the auto matching over a statement (registered under PROP_ATMTCHNGXTRFCD).
 */
public class AutoMatchFacade {

	private AutoMatcher matcher = new AutoMatcher();

	/**
	 * Gives the events without a category the category their description names.
	 */
	public void matchStatement(EventListManager statement, CategoryList categories) {
		statement.runAutoMatching(matcher, true, categories, null, 0);
	}
}
