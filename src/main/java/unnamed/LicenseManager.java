package unnamed;

import app.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * The licence: a trial that starts with a fresh profile, or a name and key that the licence
 * server confirmed. The licence settings (trial length, server, field labels) are shipped in
 * license.properties; the state is kept in the profile file next to the user settings: first run
 * lk6, trial end lk15 and end of the grace days lk16; the mark that a trial started (sn) is also
 * kept in the user settings. A state that is missing after its mark ends the trial for good. A
 * stored name and key (lk20.*) count only while the server confirms them; nothing here makes a key.
 */
public class LicenseManager {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final String[] STATE = { "lk6", "lk15", "lk16", "lk20." };

	private AppContext context;
	private AppConfig config;
	private ConfigReader reader;
	private File file;
	private boolean licensed = false;
	private boolean blocked = false;
	private boolean warning = false;
	private String statusKey = "lk.status.trial";
	private String detailKey = "lk.detail.none";
	private ArrayList registrations = new ArrayList();

	public LicenseManager(AppContext context) {
		this.context = context;
	}

	/**
	 * The time every licence date is measured against.
	 */
	protected long now() {
		return System.currentTimeMillis();
	}

	public ConfigReader getConfigReader() {
		return reader;
	}

	/**
	 * Reads the shipped licence settings, then the stored state keys from the profile file over
	 * them. Other keys in the profile file are ignored, so the settings cannot be changed there.
	 */
	public void load() throws LoadException, ProfileException {
		config = new AppConfig();
		reader = new ConfigReader(context, config);
		InputStream in = LicenseManager.class.getResourceAsStream("/license.properties");
		if (in == null)
			throw new LoadException("license.properties missing");
		try {
			config.getLk().load(in);
			in.close();
		}
		catch (IOException e) {
			throw new LoadException("license.properties: " + e);
		}
		file = new File(System.getProperty("user.home"), AppFrame.getConfigName() + ".lic");
		try {
			Properties stored = config.read(file);
			Enumeration keys = stored.propertyNames();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (isState(key))
					config.getLk().setProperty(key, stored.getProperty(key));
			}
		}
		catch (IOException e) {
			throw new ProfileException(file + ": " + e);
		}
		// The trial's mark is kept in the user settings too, so a deleted state file does not
		// start a new trial; only a fresh profile does.
		if (AppContext.getUserSetting("sn.lk6") != null)
			reader.markSetting("lk6");
	}

	/**
	 * Starts the trial on a fresh profile, checks a stored one, and confirms a stored key with
	 * the server. Unusable settings or a broken state end the trial and throw SetupException; a
	 * stored registration of another product is removed with RegistrationException; a status
	 * message of the server comes as StatusMessage.
	 */
	public void validate() throws SetupException, ProfileException, StatusMessage, RegistrationException {
		Properties lk = config.getLk();
		long now = now();
		if (reader.getModeFlag() < 0 || trialLength() <= 0) {
			end("lk.status.settings");
			throw new SetupException("lk7=" + lk.getProperty("lk7") + " lk11=" + lk.getProperty("lk11")
					+ " lk11.1=" + lk.getProperty("lk11.1"));
		}
		if (reader.getFirstRunDate() == null) {
			// The mark outlives the dates: removing them from the file does not restart the trial.
			if (reader.isMarked("lk6")) {
				end("lk.status.tampered");
				save();
				throw new SetupException("lk6 removed");
			}
			lk.setProperty("lk6", String.valueOf(now));
			reader.updateLk15Date();
			reader.updateLk16Date();
			reader.markSetting("lk6");
		}
		else if (reader.getLk15Date() == null || reader.getLk16Date() == null) {
			end("lk.status.tampered");
			save();
			throw new SetupException("lk15/lk16 removed");
		}
		save();
		String product = lk.getProperty("lk20.product");
		if (isNetworked() && !context.getProductCode().equals(product)) {
			dropRecord();
			throw new RegistrationException("lk20.product=" + product);
		}
		if (isNetworked())
			confirm();
		else
			statusKey = isExpired() ? "lk.status.expired" : "lk.status.trial";
	}

	/**
	 * Asks the server whether the stored name and key still hold. A refusal removes them; no
	 * answer leaves the program in the trial state with a warning until a later check.
	 */
	public synchronized void confirm() throws ProfileException, StatusMessage {
		Properties lk = config.getLk();
		try {
			String reply = ask("CHECK", lk.getProperty("lk20.name"), lk.getProperty("lk20.key"),
					lk.getProperty("lk20.token"));
			lk.setProperty("lk20.expiry", word(reply, 1));
			licensed = true;
			warning = false;
			statusKey = "lk.status.licensed";
			detailKey = "lk.detail.none";
			// AppFrame's version check reads a confirmed licence as registered.
			AppContext.put("PROP_LK_NLK", "PROP_LK_NLK");
			return;
		}
		catch (LicenseException e) {
			dropRecord();
			detailKey = "lk.detail.refused";
		}
		catch (DetailedException e) {
			dropRecord();
			detailKey = "lk.detail.refused";
		}
		catch (StatusMessage e) {
			licensed = false;
			statusKey = isExpired() ? "lk.status.expired" : "lk.status.trial";
			throw e;
		}
		catch (BaseException e) {
			detailKey = "lk.detail.offline";
		}
		licensed = false;
		warning = true;
		statusKey = isExpired() ? "lk.status.expired" : "lk.status.trial";
	}

	/**
	 * Sends name and key to the licence server; on its confirmation the licence is stored with
	 * the contact details of the pasted text (may be null).
	 */
	public void register(String name, String key, Properties details) throws KeyRejectedException,
			KeyInvalidException, NetworkException, ProfileException {
		if ("".equals(name) || key.length() < 8 || !key.matches("[A-Za-z0-9-]+"))
			throw new KeyInvalidException(key);
		String reply;
		try {
			reply = ask("REGISTER", name, key, "");
		}
		catch (LicenseException e) {
			throw new KeyRejectedException(e.getMessage());
		}
		catch (DetailedException e) {
			throw new KeyInvalidException(e.getMessage());
		}
		catch (BaseException e) {
			throw new NetworkException(e.getMessage());
		}
		storeRecord(name, key, reply, details);
	}

	/**
	 * Activates from the activation text of the server (name, key and activation code fields).
	 */
	public void activate(Properties text) throws ValidationException {
		String name = text.getProperty(AppContext.getLabel("af1"));
		String key = text.getProperty(AppContext.getLabel("af2"));
		String code = text.getProperty(reader.getOptionLabel891());
		if (name == null || key == null || code == null || "".equals(code.trim()))
			throw new ValidationException(context.formatMessage("app.20", "lk.act.missing", new String[] {
					AppContext.getLabel("af1"), AppContext.getLabel("af2"), reader.getOptionLabel891() }));
		String reply;
		try {
			reply = ask("ACTIVATE", name.trim(), key.trim(), code.trim());
		}
		catch (LicenseException e) {
			throw new ValidationException(context.formatMessage("app.20", "lk.act.refused", new String[] { e.getMessage() }));
		}
		catch (DetailedException e) {
			throw new ValidationException(context.formatMessage("app.20", "lk.act.refused", new String[] { e.getMessage() }));
		}
		catch (BaseException e) {
			throw new ValidationException(context.formatMessage("app.20", "lk.act.offline", new String[] { e.getMessage() }));
		}
		try {
			storeRecord(name.trim(), key.trim(), reply, text);
		}
		catch (ProfileException e) {
			throw new ValidationException(e.getMessage());
		}
	}

	/**
	 * Build filter of the licence notices (lk17.b.N): "*" for every build, "12*" for builds
	 * starting with 12, else the build itself.
	 */
	public static boolean isValid(String name, String id) {
		if (name == null || id == null)
			return false;
		name = name.trim();
		if (name.endsWith("*"))
			return id.startsWith(name.substring(0, name.length() - 1));
		return name.equals(id);
	}

	private String ask(String command, String name, String key, String extra) throws DetailedException,
			ServerException, ConnectionException, StatusMessage, LicenseException {
		ServerRequest request = new ServerRequest(command + "\t" + clean(context.getProductCode()) + "\t"
				+ clean(name) + "\t" + clean(key) + "\t" + clean(extra));
		request.execute();
		return request.reply;
	}

	private void storeRecord(String name, String key, String reply, Properties details) throws ProfileException {
		Properties lk = config.getLk();
		lk.setProperty("lk20.product", context.getProductCode());
		lk.setProperty("lk20.name", name);
		lk.setProperty("lk20.key", key);
		lk.setProperty("lk20.token", word(reply, 0));
		lk.setProperty("lk20.expiry", word(reply, 1));
		String[] labels = contactLabels();
		for (int i = 0; i < labels.length; i++) {
			String value = details == null || labels[i] == null ? null : details.getProperty(labels[i]);
			if (value != null)
				lk.setProperty("lk20.c." + labels[i], value.trim());
		}
		licensed = true;
		warning = false;
		statusKey = "lk.status.licensed";
		registrations.add(name);
		save();
	}

	private void dropRecord() throws ProfileException {
		Object[] keys = config.getLk().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			if (((String) keys[i]).startsWith("lk20."))
				config.getLk().remove(keys[i]);
		}
		save();
	}

	/**
	 * Ends the trial: its end and grace end become yesterday.
	 */
	private void end(String status) {
		blocked = true;
		statusKey = status;
		String yesterday = String.valueOf(DateUtil.normalize(now()) - DAY);
		config.getLk().setProperty("lk15", yesterday);
		config.getLk().setProperty("lk16", yesterday);
		if (reader.getFirstRunDate() == null)
			config.getLk().setProperty("lk6", yesterday);
	}

	private void save() throws ProfileException {
		if (reader.isMarked("lk6") && AppContext.getUserSetting("sn.lk6") == null)
			AppContext.setUserSetting("sn.lk6", "lk6");
		try {
			config.write(file, STATE);
		}
		catch (IOException e) {
			throw new ProfileException(file + ": " + e);
		}
	}

	private static boolean isState(String key) {
		for (int i = 0; i < STATE.length; i++) {
			if (key.startsWith(STATE[i]))
				return true;
		}
		return false;
	}

	private int trialLength() {
		return reader.getModeFlag() == 1 ? reader.getCountLimit111() : reader.getCountLimit11();
	}

	private static String clean(String s) {
		return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}

	private static String word(String s, int i) {
		String[] words = (s == null ? "" : s.trim()).split("\\s+");
		return i < words.length && !"".equals(words[i]) ? words[i] : "0";
	}

	private String[] contactLabels() {
		return new String[] { reader.getOptionLabel81(), reader.getOptionLabel82(), reader.getOptionLabel83(),
				reader.getOptionLabel84(), reader.getOptionLabel851(), reader.getOptionLabel852(),
				reader.getOptionLabel853(), reader.getOptionLabel871(), reader.getOptionLabel872() };
	}

	private String contact(String label) {
		String value = label == null ? null : config.getLk().getProperty("lk20.c." + label);
		return value == null ? "" : value;
	}

	// State

	public boolean isLicensed() { return licensed; }

	public boolean isActivated() { return licensed; }

	public boolean isTrialMode() { return !licensed; }

	/**
	 * A licence without an end date; a trial or a licence for a time is not full.
	 */
	public boolean isFullLicense() { return licensed && getExpiryDate() == null; }

	/**
	 * True for a stored name and key, which the server confirms at each start.
	 */
	public boolean isNetworked() {
		return config != null && config.getLk().getProperty("lk20.key") != null;
	}

	public boolean isExpired() { return blocked || getDaysLeft() < 0; }

	/**
	 * A trial past its grace days (lk12 after its end), or one whose state could not be read.
	 */
	public boolean isDisabled() {
		Date graceEnd = reader == null ? null : reader.getLk16Date();
		return !licensed && (blocked || graceEnd == null || now() > graceEnd.getTime());
	}

	public boolean isRenewalDue() { return licensed && !isFullLicense() && getDaysLeft() <= warningDays(); }

	public boolean needsAttention() { return isExpired() || getDaysLeft() <= warningDays(); }

	public boolean hasWarning() { return warning; }

	public boolean canPurchase() { return !isFullLicense(); }

	/**
	 * An expired trial buys with the coupon note.
	 */
	public boolean hasCoupon() { return !licensed && isExpired(); }

	/**
	 * The purchase reference of this installation: its first run.
	 */
	public String getReference() { return config == null ? null : config.getLk().getProperty("lk6"); }

	public String getStatusKey() { return statusKey; }

	public String getDetailKey() { return detailKey; }

	public String getStatus() { return AppContext.getText(statusKey); }

	public Date getExpiryDate() {
		if (config == null)
			return null;
		if (!licensed)
			return reader.getLk15Date();
		String expiry = config.getLk().getProperty("lk20.expiry");
		return expiry == null || "0".equals(expiry) ? null : new Date(Long.parseLong(expiry));
	}

	/**
	 * Whole days from today to the end day: 0 on the last day, negative once it has passed.
	 */
	public int getDaysLeft() {
		Date expiry = getExpiryDate();
		if (expiry == null)
			return licensed ? Integer.MAX_VALUE : -1;
		return DateUtil.daysBetween(now(), expiry.getTime());
	}

	private int warningDays() {
		return setting("lk13", 0);
	}

	private int setting(String key, int fallback) {
		try {
			return Integer.parseInt(config.getLk().getProperty(key).trim());
		}
		catch (Exception e) {
			return fallback;
		}
	}

	// Licence details (ErrorReporter, LicenseDialog)

	/**
	 * The licence settings and state while the licence has an end date, else null.
	 */
	public Properties getLicense() { return getExpiryDate() == null ? null : config.getLk(); }

	public String getLicensee() { return licensed ? config.getLk().getProperty("lk20.name") : ""; }

	public String getLicenseKey() { return licensed ? config.getLk().getProperty("lk20.key") : ""; }

	public String getProductName() { return reader.getDisplayName(); }

	public int getLicenseType() { return reader.getModeFlag(); }

	public int getDays() { return reader.getCountLimit111(); }

	public int getMonths() { return reader.getCountLimit11(); }

	public List getRegistrations() { return registrations; }

	/**
	 * This program has no per-client licences.
	 */
	public boolean isClientLicense() { return false; }

	public boolean isNetworkLicense() { return isNetworked(); }

	public String getClientName() { return getLicensee(); }

	public String getClientKey() { return getLicenseKey(); }

	public boolean hasContactDetails() {
		String[] labels = contactLabels();
		for (int i = 0; i < labels.length; i++) {
			if (!"".equals(contact(labels[i])))
				return true;
		}
		return false;
	}

	public String getCompany() { return contact(reader.getOptionLabel81()); }

	public String getContactName() { return contact(reader.getOptionLabel82()); }

	public String getAddressLine1() { return contact(reader.getOptionLabel83()); }

	public String getAddressLine2() { return contact(reader.getOptionLabel84()); }

	public String getAddressLine3() { return contact(reader.getOptionLabel851()); }

	public String getPhone() { return contact(reader.getOptionLabel852()); }

	public String getFax() { return contact(reader.getOptionLabel853()); }

	public String getEmail() { return contact(reader.getOptionLabel871()); }

	public String getWebsite() { return contact(reader.getOptionLabel872()); }

	/**
	 * The page opened after registering (lk10).
	 */
	public String getAccountPage() { return reader.getProperty2("lk10"); }

	/**
	 * One line to the licence server (lk2/lk2.1, or lk3.1 in test mode), one line back:
	 * "OK token [end]", "REFUSED why", "INVALID why" or "STATUS text".
	 */
	private class ServerRequest implements LicenseTask {
		private String request;
		private String reply;

		ServerRequest(String request) {
			this.request = request;
		}

		public void execute() throws DetailedException, ServerException, ConnectionException, StatusMessage,
				LicenseException {
			String host = reader.isTestMode() ? reader.getTestHost() : reader.getServerHost();
			int timeout = setting("lk2.2", 5000);
			Socket socket = new Socket();
			String line;
			try {
				socket.connect(new InetSocketAddress(host, Integer.parseInt(reader.getServerPort())), timeout);
			}
			catch (Exception e) {
				throw new ConnectionException(host + ":" + reader.getServerPort() + " " + e.getMessage());
			}
			try {
				socket.setSoTimeout(timeout);
				Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				out.write(request + "\n");
				out.flush();
				line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			}
			catch (IOException e) {
				throw new ServerException(e.toString());
			}
			finally {
				try {
					socket.close();
				}
				catch (IOException e) {
				}
			}
			if (line == null)
				throw new ServerException("no reply");
			int space = line.indexOf(' ');
			String word = space < 0 ? line : line.substring(0, space);
			String rest = space < 0 ? "" : line.substring(space + 1);
			if ("OK".equals(word))
				reply = rest;
			else if ("REFUSED".equals(word))
				throw new LicenseException(rest);
			else if ("INVALID".equals(word))
				throw new DetailedException(rest, "invalid");
			else if ("STATUS".equals(word))
				throw new StatusMessage(rest);
			else
				throw new ServerException(line);
		}
	}
}
