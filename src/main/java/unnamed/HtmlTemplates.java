package unnamed;

/**
 * The HTML prefix of the texts shown in labels, message panes and option panes.
 */
public final class HtmlTemplates {

	private HtmlTemplates() {
	}

	public static String header() {
		return "<html><body style=\"font-family: sans-serif; font-size: 11pt\">";
	}
}
