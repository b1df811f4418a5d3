package unnamed;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Reads a date of the import file by its field order ("DMY", "MDY" or "YMD") and separator. A
 * two digit year counts from 2000 (below 70) or 1900.
 */
public class DateFilter {

	public static final String[] ORDERS = { "DMY", "MDY", "YMD" };
	public static final String[] SEPARATORS = { "/", ".", "-" };

	private String order;
	private String separator;
	private Date date;

	public DateFilter(String order, String separator) {
		this.order = order;
		this.separator = separator;
	}

	public String getOrder() {
		return order;
	}

	public String getSeparator() {
		return separator;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Parses s; a value that does not match the order and separator throws and leaves the last
	 * date as it was.
	 */
	public void setDate(String s) throws ParseException {
		if (s == null)
			throw new ParseException("no date", 0);
		String text = s.trim();
		int p1 = text.indexOf(separator);
		int p2 = p1 < 0 ? -1 : text.indexOf(separator, p1 + separator.length());
		if (p1 <= 0 || p2 < 0 || text.indexOf(separator, p2 + separator.length()) >= 0)
			throw new ParseException(s, 0);
		int[] v = new int[3];
		try {
			v[0] = Integer.parseInt(text.substring(0, p1));
			v[1] = Integer.parseInt(text.substring(p1 + separator.length(), p2));
			v[2] = Integer.parseInt(text.substring(p2 + separator.length()));
		} catch (NumberFormatException e) {
			throw new ParseException(s, 0);
		}
		int day = v[order.indexOf('D')];
		int month = v[order.indexOf('M')];
		int year = v[order.indexOf('Y')];
		if (year < 0)
			throw new ParseException(s, 0);
		if (year < 100)
			year += year < 70 ? 2000 : 1900;
		GregorianCalendar cal = new GregorianCalendar();
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day);
		try {
			date = cal.getTime();
		} catch (IllegalArgumentException e) {
			throw new ParseException(s, 0);
		}
	}

	public String toString() {
		return order + " " + separator;
	}
}
