package unnamed;

import java.awt.Frame;
import java.util.Observable;
import java.util.Observer;

/**
 * The period comparison report of an account: the category totals of two of
 * its statements side by side. While open it observes the account's period
 * list, and a statement added there joins its lists and figures.
 */
public class PeriodComparisonFrame extends ComparisonFrame implements Observer {
	private AccountHistory history;
	private ComparisonHeader header;

	public PeriodComparisonFrame(AppContext c, Frame owner, AccountHistory history) {
		super(c, owner, new PeriodComparisonData(c, history), c.getText("app.16", "comparison.title"),
				c.formatMessage("app.16", "comparison.subtitle", new String[] { history.getDisplayName() }));
		this.history = history;
		history.addPeriodListObserver(this);
	}

	/** Keeps the header, which update reloads; super's constructor calls this. */
	public ReportHeader createPanel() {
		header = (ComparisonHeader) super.createPanel();
		return header;
	}

	public void update(Observable o, Object arg) {
		header.reload();
		// longer values may need a wider window to show both lists
		if (getWidth() < getPreferredSize().width)
			pack();
	}

	public void dispose() {
		history.deletePeriodListObserver(this);
		super.dispose();
	}
}
