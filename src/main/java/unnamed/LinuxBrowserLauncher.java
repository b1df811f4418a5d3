package unnamed;

/**
 * The browser command of the setting, else the desktop's xdg-open.
 */
public final class LinuxBrowserLauncher extends DefaultBrowserLauncher {

	public LinuxBrowserLauncher(AppContext context) {
		super(context);
	}

	protected String getFallbackCommand() {
		return "xdg-open";
	}
}
