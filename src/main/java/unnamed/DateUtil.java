package unnamed;

import java.util.Calendar;

/**
 * Whole-day arithmetic in the local time zone.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/**
	 * The start (midnight) of the day of the given time.
	 */
	public static long normalize(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Calendar days from the day of "from" to the day of "to": 0 for the same day, 1 for the
	 * next, negative when "to" lies before. Rounded, so a daylight saving day still counts as one.
	 */
	public static int daysBetween(long from, long to) {
		return (int) Math.round((normalize(to) - normalize(from)) / 86400000.0D);
	}
}
