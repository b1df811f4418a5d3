/*
 * Builds the first-run dialog from the registered LicenseManager: a trial message with days left
 * and end date, or a licensed message with the licensee, above a row of buttons that always holds
 * Continue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Shown on the first run (flag ap29.2): the trial that starts now, its length and end, with Buy
 * now and Continue.
 */
public class SetupDialog extends BaseDialog2 {

	public SetupDialog(AppContext context, AppFrame frame) {
		super(context, frame, AppContext.getText("lic", "setup.title"));
		LicenseManager license = (LicenseManager) context.get("PROP_LK_LK");
		// The expiry may be null; the trial text then gets an empty end date.
		Date end = license.getExpiryDate();
		String text = license.isTrialMode() ? AppContext.formatMessage("lic", "setup.trial", new String[] {
				AppContext.getAppString("ap5"), TrialDialog.dayText(license.getDaysLeft()),
				end == null ? "" : AppContext.formatDate(end) }) : AppContext.formatMessage("lic", "setup.licensed",
				new String[] { AppContext.getAppString("ap5"), license.getLicensee() });
		JEditorPane messagePane = createMessagePane(HtmlTemplates.header() + text);
		messagePane.setPreferredSize(new Dimension(420, 160));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		BuyNowHelper buyNow = (BuyNowHelper) context.get("PROP_ONLNSHP");
		// The buy button appears only when a helper is registered under PROP_ONLNSHP.
		if (buyNow != null)
			buttons.add(buyNow.createButton());
		JButton continueButton = context.createButton(10);
		continueButton.addActionListener(closeListener);
		buttons.add(continueButton);
		// Continue is the default button, so Enter closes the dialog through closeListener.
		getRootPane().setDefaultButton(continueButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagePane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
	}
}
