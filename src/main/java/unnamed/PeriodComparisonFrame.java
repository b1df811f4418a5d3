package unnamed;

import java.awt.Frame;

/**
 * The period comparison report of an account: the category totals of two of
 * its statements side by side.
 */
public class PeriodComparisonFrame extends ComparisonFrame {

	public PeriodComparisonFrame(AppContext c, Frame owner, AccountHistory history) {
		super(c, owner, new PeriodComparisonData(c, history), c.getText("app.16", "comparison.title"),
				c.formatMessage("app.16", "comparison.subtitle", new String[] { history.getDisplayName() }));
	}
}
