package unnamed;

/**
 * Opens the licence account page (lk10 of the licence settings) in the browser.
 */
public final class BrowserLauncher {

	private BrowserLauncher() {
	}

	public static void launch(AppContext context) {
		LicenseManager license = (LicenseManager) context.get("PROP_LK_LK");
		String page = license == null ? null : license.getAccountPage();
		if (page == null || "".equals(page))
			return;
		MessageHandler.createPresenter(context).showConfirmed(page, AppContext.getText("app.21", "call.browser.title"), "");
	}
}
