package unnamed;

import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Registration texts pasted from a web page or an e-mail may carry URL-encoded values
 * ("Smith%20%26%20Sons"). decode returns a copy with every value decoded and trimmed.
 */
public final class PropertyDecoder {

	private PropertyDecoder() {
	}

	/**
	 * Throws IllegalArgumentException for a broken escape such as "%2".
	 */
	public static Properties decode(Properties text) throws Exception {
		Properties decoded = new Properties();
		Enumeration keys = text.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			decoded.setProperty(key.trim(), URLDecoder.decode(text.getProperty(key).replaceAll("\\+", "%2B"), "UTF-8").trim());
		}
		return decoded;
	}
}
