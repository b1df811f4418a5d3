/*
 * Builds report HTML by string concatenation: an escaped account heading, then one table per
 * period. Each table lists the date, description, category and amount of every event and ends with
 * a sum row. getAmountFormat, formatDate and escape supply the cell text.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import bank.account.Event;

/**
 * Builds the printable reports (PROP_RPTFCD).
 */
public class ReportFacade {

	/**
	 * The account report as HTML: per statement, in the user's statement order,
	 * its events and their sum.
	 */
	public String createAccountReport(AppContext c, AccountHistory account) {
		NumberFormat nf = getAmountFormat(c);
		StringBuffer sb = new StringBuffer("<html><body><h2>");
		sb.append(escape(account.getDisplayName())).append("</h2>");
		// The periods are copied to an array, so sorting by the user's order leaves the account's
		// own list unchanged.
		Object[] periods = account.getPeriodList().toArray();
		Arrays.sort(periods, new PeriodComparator(c.getUserProperty("user.statement.sort.order")));
		for (int i = 0; i < periods.length; i++) {
			EventListManager period = (EventListManager) periods[i];
			// the name is the statement's "start - end"
			sb.append("<h3>").append(escape(period.getName())).append("</h3>");
			sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\" width=\"100%\"><tr><th>")
					.append(c.getText("app.16", "date")).append("</th><th>").append(c.getText("app.16", "description"))
					.append("</th><th>").append(c.getText("app.16", "category")).append("</th><th>")
					.append(c.getText("app.16", "amount")).append("</th></tr>");
			// The sum restarts for each period. For example, events of 10.5 and -3 give 7.5, shown
			// as "7.50" with a format that uses a point as its decimal separator.
			double sum = 0.0D;
			List events = period.getEvents();
			for (Iterator e = events.iterator(); e.hasNext();) {
				Event event = (Event) e.next();
				sum += event.getAmount();
				sb.append("<tr><td>").append(formatDate(c, event.getDate())).append("</td><td>")
						.append(escape(event.getDescription())).append("</td><td>")
						.append(event.getCategory() == null ? "" : escape(event.getCategory().toString()))
						.append("</td><td align=\"right\">").append(nf.format(event.getAmount())).append("</td></tr>");
			}
			sb.append("<tr><th colspan=\"3\" align=\"left\">").append(c.getText("app.16", "sum"))
					.append("</th><th align=\"right\">").append(nf.format(sum)).append("</th></tr></table>");
		}
		return sb.append("</body></html>").toString();
	}

	/** The context's number format with two decimals. */
	public static NumberFormat getAmountFormat(AppContext c) {
		// The format is cloned so that fixing it to two decimals does not change the context's
		// shared format; for example, 3 prints as "3.00".
		NumberFormat nf = (NumberFormat) c.getNumberFormat().clone();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf;
	}

	private static String formatDate(AppContext c, Date date) {
		return date == null ? "" : c.formatDate(date);
	}

	/**
	 * A null string returns "". Only <, > and & are replaced, which covers text placed inside
	 * elements; for example, "A&B <x>" becomes "A&amp;B &lt;x&gt;".
	 */
	private static String escape(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '<')
				sb.append("&lt;");
			else if (ch == '>')
				sb.append("&gt;");
			else if (ch == '&')
				sb.append("&amp;");
			else
				sb.append(ch);
		}
		return sb.toString();
	}
}
