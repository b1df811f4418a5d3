/*
 * Builds an HTML notice: a header, a heading, a paragraph with the licence's localized status,
 * then one paragraph for each entry value of the licence's config reader. The text goes into a
 * scrolled message pane, and the dialog has one close button.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The licence notice the start shows in expired mode when the licence needs attention: its
 * status, and the licence notices (lk17) meant for this build.
 */
public class NoticeDialog extends BaseDialog2 {

	public NoticeDialog(AppContext context, AppFrame frame) {
		super(context, frame, AppContext.getText("lic", "notice.title"));
		LicenseManager license = (LicenseManager) context.get("PROP_LK_LK");
		StringBuffer text = new StringBuffer(HtmlTemplates.header());
		text.append("<h3>").append(AppContext.getAppString("ap5")).append("</h3>");
		text.append("<p>").append(AppContext.localize(license.getStatusKey())).append("</p>");
		ConfigReader reader = license.getConfigReader();
		// With no config reader, the loop adds nothing and the notice shows only its status.
		Iterator entries = reader == null ? null : reader.getEntries().values().iterator();
		while (entries != null && entries.hasNext()) {
			ConfigReader.Entry entry = (ConfigReader.Entry) entries.next();
			// Values go in as given, so any markup in them is rendered as HTML.
			text.append("<p>").append(entry.getValue()).append("</p>");
		}
		JEditorPane messagePane = createMessagePane(text.toString());
		JScrollPane scroll = new JScrollPane(messagePane);
		// A preferred size of 440 by 200 pixels; longer text scrolls.
		scroll.setPreferredSize(new Dimension(440, 200));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = context.createButton(4);
		closeButton.addActionListener(closeListener);
		buttons.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}
}
