/*
 * Reads typed settings from the lk property set of an AppConfig and keeps markers in its sn set.
 * Most getters return the raw string for one key, while numeric getters fall back to 0, -1 or null
 * when a key is missing or not a number. The update methods write new millisecond timestamps into
 * lk15 and lk16, computed from the count settings. getEntries lazily builds a sorted map of
 * numbered name/value pairs, dropping incomplete pairs and those LicenseManager rejects.
 */
package unnamed;

import app.AppConfig;

import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class ConfigReader {

	private AppConfig appConfig;
	private AppContext resources;
	/**
	 * Null until getEntries first runs. After that it is a TreeMap keyed by Integer, so entries
	 * iterate in numeric order.
	 */
	private Map cache;
	
	public ConfigReader(AppContext resources, AppConfig config) {
		this.resources = resources;
		this.appConfig = config;
	}
	
	public AppConfig getAppConfig() { return appConfig; }
	
	/**
	 * Pairs properties up by their number: lk17.b.3=x and lk17.m.3=y give entry 3 with name x and
	 * value y. A suffix that is not an integer makes new Integer throw NumberFormatException. The
	 * cache must already exist, as getEntries ensures.
	 */
	private void loadPropertyEntries() {
		Enumeration keys = appConfig.getLk().propertyNames();
		while (keys.hasMoreElements()) {
			
			String key = (String)keys.nextElement();
			String value = getProperty2(key);
			
			if (key.startsWith("lk17.b.")) {
				key = key.substring("lk17.b.".length());
				Integer index = new Integer(key);
				Entry temp = (Entry)cache.get(index);
				if (temp == null) {
					temp = new Entry();
					cache.put(index, temp);
				}
				temp.setName(value);
			}
			
			if (key.startsWith("lk17.m.")) {
				key = key.substring("lk17.m.".length());
				Integer index = new Integer(key);
				Entry temp = (Entry)cache.get(index);
				if (temp == null) {
					temp = new Entry();
					cache.put(index, temp);
				}
				temp.setValue(value);
			}
		}

		// Second pass: an entry missing its name or value is removed, and a complete one stays
		// only if LicenseManager accepts its name for the ap9 app string. Removal goes through the
		// iterator so the map can shrink while looping.
		String id = resources.getAppString("ap9");
		Collection collection = cache.keySet();
		Iterator it = collection.iterator();
		while (it.hasNext()) {
			Integer index = (Integer)it.next();
			Entry temp = (Entry)cache.get(index);
			String name = temp.getName();
			
			if (temp.isComplete()) {
				if (!LicenseManager.isValid(name, id)) {
					it.remove();
				}
			}
			else {
				it.remove();
			}
		}
	}

	public String getProperty2(String key) { 
		return appConfig.getLk().getProperty(key);
	}
	
	public String getServerHost() {
		return getProperty2("lk2");
	}

	public String getServerPort() {
		return getProperty2("lk2.1");
	}

	/**
	 * The check ignores case, so an lk3 of True or TRUE also counts as test mode.
	 */
	public boolean isTestMode() {
		String key = getProperty2("lk3");
		return "true".equals(key.toLowerCase());
	}
	
	public boolean isProduction() {
		return !isTestMode();
	}
	
	public String getAppVersion() {
		return getProperty2("lk4");
	}

	public String getTestHost() {
		return getProperty2("lk3.1");
	}
	
	public String getDisplayName() {
		return getProperty2("lk5");
	}
	
	public Date getFirstRunDate() {
		try {
			long millis = Long.parseLong(getProperty2("lk6"));
			return new Date(millis);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Only 0 and 1 pass through; any other number, a missing key or unparsable text gives -1.
	 */
	public int getModeFlag() {
		try {
			int i = Integer.parseInt(getProperty2("lk7"));
			switch (i) {
			case 1:
				return 1;
			case 0:
				return 0;
			default:
				return -1;
			}
		}
		catch (Exception e) {
			return -1;
		}
	}

	public String getOptionLabel81() {
		return getProperty2("lk8.1");
	}

	public String getOptionLabel82() {
		return getProperty2("lk8.2");
	}
	
	public String getOptionLabel83() {
		return getProperty2("lk8.3");
	}
	
	public String getOptionLabel84() {
		return getProperty2("lk8.4");
	}
	
	public String getOptionLabel851() {
		return getProperty2("lk8.5.1");
	}
	
	public String getOptionLabel852() {
		return getProperty2("lk8.5.2");
	}
	
	public String getOptionLabel853() {
		return getProperty2("lk8.5.3");
	}

	public String getOptionLabel873() {
		return getProperty2("lk8.7.3");
	}

	public String getOptionLabel874() {
		return getProperty2("lk8.7.4");
	}
	
	public String getOptionLabel871() {
		return getProperty2("lk8.7.1");
	}

	public String getOptionLabel872() {
		return getProperty2("lk8.7.2");
	}

	public String getDefaultLabel() {
		return resources.getAppString("af3");
	}
	
	public String getOptionLabel891() {
		return getProperty2("lk8.9.1");
	}
	
	public String getOptionLabel892() {
		return getProperty2("lk8.9.2");
	}

	public String getOptionLabel90() {
		return getProperty2("lk9.0");
	}

	public String getOptionLabel91() {
		return getProperty2("lk9.1");
	}

	public String getOptionLabel920() {
		return getProperty2("lk9.2.0");
	}

	public String getOptionLabel921() {
		return getProperty2("lk9.2.1");
	}

	public String getOptionLabel922() {
		return getProperty2("lk9.2.2");
	}

	public String getOptionLabel923() {
		return getProperty2("lk9.2.3");
	}

	public String getOptionLabel93() {
		return getProperty2("lk9.3");
	}

	public String getOptionLabel94() {
		return getProperty2("lk9.4");
	}

	public String getOptionLabel95() {
		return getProperty2("lk9.5");
	}

	public String getOptionLabel96() {
		return getProperty2("lk9.6");
	}

	/**
	 * A missing or non-numeric lk11 gives 0, and the three getters below follow the same rule.
	 */
	public int getCountLimit11() {
		try {
			return Integer.parseInt(getProperty2("lk11"));
		}
		catch (Exception e) {
			return 0;
		}
	}

	public int getCountLimit111() {
		try {
			return Integer.parseInt(getProperty2("lk11.1"));
		}
		catch (Exception e) {
			return 0;
		}
	}

	public int getCountLimit12() {
		try {
			return Integer.parseInt(getProperty2("lk12"));
		}
		catch (Exception e) {
			return 0;
		}
	}
	
	public int getCountLimit14() {
		try {
			return Integer.parseInt(getProperty2("lk14"));
		}
		catch (Exception e) {
			return 0;
		}
	}
	
	public Date getLk15Date() {
		try {
			long millis = Long.parseLong(getProperty2("lk15"));
			return new Date(millis);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public Date getLk16Date() {
		try {
			long millis = Long.parseLong(getProperty2("lk16"));
			return new Date(millis);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * With mode flag 1, lk15 becomes now plus lk11.1 days. With any other flag, including -1, it
	 * becomes now plus lk11 months. The result is stored as a millisecond string.
	 */
	public void updateLk15Date() {
		long newMillis = 0;
		if (getModeFlag() == 1) {
			newMillis = DateCalc.addDays(System.currentTimeMillis(), getCountLimit111());
		}
		else {
			newMillis = DateCalc.addMonths(System.currentTimeMillis(), getCountLimit11());
		}
		appConfig.getLk().setProperty("lk15", String.valueOf(newMillis));
	}
	
	/**
	 * lk16 is set to lk12 days after the current lk15 date, so updateLk15Date should run first
	 * when both change.
	 */
	public void updateLk16Date() {
		long newMillis = DateCalc.addDaysFrom(getLk15Date(), getCountLimit12());
		appConfig.getLk().setProperty("lk16", String.valueOf(newMillis));
	}
	
	public Date computeDate1() {
		long millis = DateCalc.addDaysFrom(getFirstRunDate(), getCountLimit14());
		return new Date(millis);
	}
	
	/**
	 * Chains the first-run date plus lk14 days, then lk11 months, then lk12 months; computeDate1
	 * is the first step alone.
	 */
	public Date computeDate2() {
		long millis1 = DateCalc.addDaysFrom(getFirstRunDate(), getCountLimit14());
		long millis2 = DateCalc.addMonths(millis1, getCountLimit11());
		long millis3 = DateCalc.addMonths(millis2, getCountLimit12());
		return new Date(millis3);
	}

	/**
	 * The map is built on the first call and the same map is returned afterwards, so later
	 * property changes are not reflected in it.
	 */
	public Map getEntries() {
		if (cache == null) {
			cache = new TreeMap();
			loadPropertyEntries();
		}
		return cache;
	}
	
	/**
	 * A key counts as marked when the sn set maps it to itself, which is what isMarked checks.
	 */
	public void markSetting(String key) {
		appConfig.getSn().setProperty(key, key);
	}
	
	public boolean isMarked(String key) {
		return key.equals(appConfig.getSn().getProperty(key));
	}
	
	public Properties getLkProperties() {
		return appConfig.getLk();
	}
	
	public void setLkProperties(Properties properties) {
		appConfig.setLk(properties);
	}
	
	public Properties getSnProperties() {
		return appConfig.getSn();
	}
	
	public void setSnProperties(Properties properties) {
		appConfig.setSn(properties);
	}

	// Name/value pair built from the numbered "lk17.b." and "lk17.m." properties
	public class Entry {
		private String value;
		private String name;
		public void setValue(String value) { this.value = value; }
		public String getValue() { return value; }
		public void setName(String name) { this.name = name; }
		public String getName() { return name; }
		public String toString() {
			return "(" + isComplete() + " : " + name + " : " + value + ")";
		}
		/**
		 * True only when both a name and a value were found for the number.
		 */
		public boolean isComplete() {
			return (name != null && value != null);
		}
	}
}
