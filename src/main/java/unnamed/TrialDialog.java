/*
 * Shows a non-resizable trial reminder whose HTML text, built in show, gives the days left and end
 * date taken from the LicenseManager stored under PROP_LK_LK. shouldShow returns true only in
 * trial mode before expiry, and only when the "trial.shown" preference differs from today's
 * normalized day. show writes that preference, so later calls on the same day return false. The
 * button row holds an optional buy button from the BuyNowHelper under PROP_ONLNSHP, a key button
 * that hides the dialog and fires MA_HLRGSDTLS, and a close button; buy and close both use
 * closeListener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * The trial reminder (MA_HTOTDA): days left and end of the trial, with Buy now, Enter key and
 * Close. Shown by the start at most once a day while the trial runs.
 */
public class TrialDialog extends BaseDialog2 {

	private JEditorPane messagePane;
	private LicenseManager license;

	public TrialDialog(AppContext context, AppFrame frame) {
		super(context, frame, AppContext.getText("lic", "trial.title"));
		// Read once here; show uses it without a null check, so a LicenseManager must be in the
		// context before the dialog is built.
		license = (LicenseManager) context.get("PROP_LK_LK");
		// Starts empty; show replaces the text on every call.
		messagePane = createMessagePane("");
		messagePane.setPreferredSize(new Dimension(420, 140));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		BuyNowHelper buyNow = (BuyNowHelper) context.get("PROP_ONLNSHP");
		// The buy button is added only when a BuyNowHelper is registered, and pressing it also
		// closes the dialog.
		if (buyNow != null) {
			JButton buyButton = buyNow.createButton();
			buyButton.addActionListener(closeListener);
			buttons.add(buyButton);
		}
		JButton keyButton = new JButton(AppContext.getText("lic", "trial.key"));
		keyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the reminder before the action runs, so it does not stay open behind what
				// that action shows.
				hide();
				AppSettings settings = (AppSettings) TrialDialog.this.context.get("PROP_MS_AMS");
				// The action gets a new ActionEvent whose source is this listener, not the
				// button's event.
				settings.getActions().getAction("MA_HLRGSDTLS").actionPerformed(new ActionEvent(this, 0, "aS"));
			}
		});
		buttons.add(keyButton);
		JButton closeButton = context.createButton(4);
		closeButton.addActionListener(closeListener);
		buttons.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagePane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
	}

	/**
	 * True while the trial runs and the reminder was not shown today.
	 */
	public static boolean shouldShow(AppContext context) {
		LicenseManager license = (LicenseManager) context.get("PROP_LK_LK");
		if (license == null || !license.isTrialMode() || license.isExpired())
			return false;
		// The current time is normalized to a day value and compared as a string; an absent
		// preference never equals it, so a first run shows the reminder.
		String today = String.valueOf(DateUtil.normalize(System.currentTimeMillis()));
		return !today.equals(AppContext.getPreference("lic", "trial.shown"));
	}

	/**
	 * "today", "tomorrow", "N days" or "expired" (texts 0, 2, 3 and 1 of app.20).
	 */
	public static String dayText(int days) {
		// Values below 0 fall through every test to key "1"; for example, 5 formats key "3" with
		// argument "5".
		if (days == 0)
			return AppContext.getText("app.20", "0");
		if (days == 1)
			return AppContext.getText("app.20", "2");
		if (days > 1)
			return AppContext.formatString("app.20", "3", new String[] { String.valueOf(days) });
		return AppContext.getText("app.20", "1");
	}

	public void show() {
		Date end = license.getExpiryDate();
		// Picks "trial.ended" or "trial.text" by expiry; the arguments are app string ap5, the day
		// text and the formatted end date, or empty when there is none.
		messagePane.setText(HtmlTemplates.header() + AppContext.formatMessage("lic", license.isExpired() ? "trial.ended" : "trial.text", new String[] {
				AppContext.getAppString("ap5"), dayText(license.getDaysLeft()),
				end == null ? "" : AppContext.formatDate(end) }));
		// Recorded before super.show so shouldShow already returns false for the rest of the day.
		AppContext.setPreference("lic", "trial.shown", String.valueOf(DateUtil.normalize(System.currentTimeMillis())));
		super.show();
	}
}
