/*
 * Message handler that delivers a URL by starting rundll32 with url.dll's FileProtocolHandler;
 * exec returns without waiting for that process.
 */
package unnamed;

public final class WindowsBrowserLauncher extends MessageHandler {
	public WindowsBrowserLauncher(AppContext context) {
		super(context);
	}

	public final void deliver(String url) throws Exception {
		Runtime.getRuntime()
				.exec(new StringBuffer().append("rundll32 url.dll,FileProtocolHandler ").append(url).toString());
	}
}
