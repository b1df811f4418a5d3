package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Small text helpers: singular or plural word, and regex replacements over a text.
 */
public final class Pluralizer {

	private Pluralizer() {
	}

	public static String plural(String singular, String plural, int count) {
		return count == 1 ? singular : plural;
	}

	/**
	 * Each key is a regular expression; every match is replaced by its value, taken literally.
	 */
	public static String replaceAll(String text, Map replacements) {
		Iterator it = replacements.keySet().iterator();
		while (it.hasNext()) {
			String regex = (String) it.next();
			text = text.replaceAll(regex, java.util.regex.Matcher.quoteReplacement((String) replacements.get(regex)));
		}
		return text;
	}
}
