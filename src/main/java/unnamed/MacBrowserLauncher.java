package unnamed;

public final class MacBrowserLauncher extends MessageHandler {

	public MacBrowserLauncher(AppContext context) {
		super(context);
	}

	/**
	 * The system's "open" command hands the address to the default browser.
	 */
	public final void deliver(String url) throws Exception {
		Runtime.getRuntime().exec(new String[] { "open", url });
	}
}
