/*
 * Adds calendar days or months to a millisecond time through a Calendar in the default time zone,
 * so month lengths and daylight saving shifts follow Calendar's rules, e.g. January 31 plus one
 * month gives the last day of February.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar steps for the licence dates.
 */
public final class DateCalc {

	private DateCalc() {
	}

	public static long addDays(long millis, int days) {
		return add(millis, Calendar.DAY_OF_MONTH, days);
	}

	public static long addMonths(long millis, int months) {
		return add(millis, Calendar.MONTH, months);
	}

	/**
	 * A missing date counts from now.
	 */
	public static long addDaysFrom(Date date, int days) {
		return addDays(date == null ? System.currentTimeMillis() : date.getTime(), days);
	}

	private static long add(long millis, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.add(field, amount);
		return calendar.getTimeInMillis();
	}
}
