package app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The two licence property sets: "lk" (the shipped licence settings with the stored licence
 * state over them) and "sn" (marks, a key mapped to itself). Both are kept in one profile file,
 * the sn entries under the prefix "sn.".
 */
public class AppConfig {

	private Properties lk = new Properties();
	private Properties sn = new Properties();

	public Properties getLk() { return lk; }
	public void setLk(Properties lk) { this.lk = lk; }
	public Properties getSn() { return sn; }
	public void setSn(Properties sn) { this.sn = sn; }

	/**
	 * Reads the profile file: the sn entries go to the sn set, the lk entries are returned for
	 * the caller to pick from. A missing file gives an empty result.
	 */
	public Properties read(File file) throws IOException {
		Properties stored = new Properties();
		if (!file.exists())
			return stored;
		InputStream in = new FileInputStream(file);
		try {
			stored.load(in);
		}
		finally {
			in.close();
		}
		Properties result = new Properties();
		Enumeration keys = stored.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith("sn."))
				sn.setProperty(key.substring(3), stored.getProperty(key));
			else
				result.setProperty(key, stored.getProperty(key));
		}
		return result;
	}

	/**
	 * Writes the lk entries whose keys start with one of the prefixes, and all sn entries.
	 */
	public void write(File file, String[] prefixes) throws IOException {
		Properties out = new Properties();
		Enumeration keys = lk.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			for (int i = 0; i < prefixes.length; i++) {
				if (key.startsWith(prefixes[i]))
					out.setProperty(key, lk.getProperty(key));
			}
		}
		keys = sn.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			out.setProperty("sn." + key, sn.getProperty(key));
		}
		OutputStream os = new FileOutputStream(file);
		try {
			out.store(os, null);
		}
		finally {
			os.close();
		}
	}
}
