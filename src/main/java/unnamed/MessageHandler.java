/*
 * Delivers an HTML message through a platform-specific subclass chosen by createPresenter, and can
 * also show it in a dialog. showMessage and showTitled pass through showWithSuffix, which appends
 * an app string, the product code and the version. showConfirmed then asks for confirmation when
 * given a prompt and delivers on a background thread.
 */
package unnamed;

import javax.swing.JOptionPane;

public abstract class MessageHandler {

	public AppContext resources;
	public AppFrame frame;
	
	/**
	 * Option key for auto-showing the dialog, with a separate key on Windows; it is set once when
	 * the class loads.
	 */
	public static String messageKey;
	static {
		messageKey = "show.post.message";
		if (AppContext.isWindows()) {
			messageKey = "show.post.message.win";
		}
	}
	
	public abstract void deliver(String html) throws Exception;

	public MessageHandler(AppContext resources) {
		this.resources = resources;
		frame = (AppFrame)resources.getBean("BT.cnstr", "PROP_FRM_AF");
	}

	public final boolean isEnabled() {
		return true;
	}
	
	public final void showMessage(String msg) {
		showTitled(msg, resources.getMessage("app.27", "default.title"));
	}
	
	public final void showTitled(String msg, String title) {
		showWithSuffix(msg, title, "");
	}
	
	public final void showWithSuffix(String msg, String title, String s2) {
		String html = "";
		// A message containing a question mark gets the ap29.0 text and any other gets ap29. For
		// example, msg "Hi" gives "Hi" + ap29 + code + "-" + version.
		if (msg.indexOf("?") > -1) {
			html = resources.getAppString("ap29.0");
		}
		else {
			html = resources.getAppString("ap29");
		}
		html = msg + html + resources.getProductCode() + "-" + resources.getVersion();
		showConfirmed(html, title, "");
	}
	
	public final void showConfirmed(final String html, String title, String confirm) {
		boolean ask = true;
		if (confirm != null && !"".equals(confirm)) {
			// Proceeds only when the user presses OK. An empty or null prompt skips the question.
			ask = JOptionPane.showConfirmDialog(frame, HtmlTemplates.header() + confirm, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION;
		}
		
		if (ask) {
			try {
				Thread t = new Thread() {
					public void run() {
						try {
							deliver(html);
						}
						catch (Exception e) {}
					}
				};
				// Runs as a daemon thread, so delivery never keeps the JVM running, and its
				// failures are ignored.
				t.setDaemon(true);
				t.start();
			}
			catch (Exception e) {
			}

			if (isAutoShownEnabled()) {
				PostMessageDialog dialog;
				dialog = new PostMessageDialog(resources, frame, title, html);
				
				try {
					// Sleeps on the calling thread before showing the dialog.
					Thread.sleep(1200);
				}
				catch (Exception e) {
				}
				dialog.show();
			}
		}
	}
	
	public static boolean isAutoShown(AppContext resources) {
		return resources.getBooleanOption("app.27", messageKey);
	}
	
	public boolean isAutoShownEnabled() {
		return isAutoShown(resources);
	}
	
	public static void setAutoShown(AppContext resources, boolean value) {
		resources.setBooleanOption("app.27", messageKey, value);	
	}
	
	public static final MessageHandler createPresenter(AppContext resources) {
		if (AppContext.isWindows()) { return new WindowsBrowserLauncher(resources); }
		if (AppContext.isMac()) { return new MacBrowserLauncher(resources); }
		if (AppContext.isLinux()) { return new LinuxBrowserLauncher(resources); }
		return new DefaultBrowserLauncher(resources);
	}
}
