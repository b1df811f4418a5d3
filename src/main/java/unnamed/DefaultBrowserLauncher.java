package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Runs the browser command of the setting "app.27.browser.command" with the address as its last
 * argument, and returns without waiting for it.
 */
public class DefaultBrowserLauncher extends MessageHandler {

	public DefaultBrowserLauncher(AppContext context) {
		super(context);
	}

	/**
	 * The command used when the setting is empty; none here.
	 */
	protected String getFallbackCommand() {
		return null;
	}

	public void deliver(String url) throws Exception {
		String command = AppContext.getPreference("app.27", "browser.command");
		if (command == null || "".equals(command.trim()))
			command = getFallbackCommand();
		if (command == null)
			throw new Exception("no browser command (app.27.browser.command)");
		ArrayList words = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(command);
		while (tokens.hasMoreTokens())
			words.add(tokens.nextToken());
		words.add(url);
		Runtime.getRuntime().exec((String[]) words.toArray(new String[words.size()]));
	}
}
