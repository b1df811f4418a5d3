package unnamed;

import javax.swing.SwingUtilities;

/**
 * The daemon the start runs for a networked licence or one that needs attention: every lk2.3
 * seconds it asks the server about a stored key again, and when the licence runs out while the
 * program is open it puts the frame and menus into expired mode.
 */
public class ConnectionMonitor extends Thread {

	private final AppFrame app;

	public ConnectionMonitor(StartupChecker checker) {
		super("ConnectionMonitor");
		this.app = StartupChecker.getApp(checker);
	}

	public void run() {
		LicenseManager license = app.licenseManager;
		long interval = 300000L;
		try {
			interval = 1000L * Integer.parseInt(license.getConfigReader().getProperty2("lk2.3"));
		}
		catch (Exception e) {
		}
		while (true) {
			try {
				Thread.sleep(interval);
				if (license.isNetworked())
					license.confirm();
			}
			catch (InterruptedException e) {
				return;
			}
			catch (BaseException e) {
				AppContext.log("ConnectionMonitor: " + e);
			}
			if (license.isExpired() && !app.isReady()) {
				app.setReady(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (app.menuManager != null)
							app.menuManager.enableMenus();
					}
				});
			}
		}
	}
}
