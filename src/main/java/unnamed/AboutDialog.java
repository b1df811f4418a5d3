/*
 * Builds a fixed-size dialog with the given component in its centre and a row of buttons below it.
 * The constructor formats the title, fetches the buy-now helper, then calls buildButtons, which
 * needs that helper and fills buttonPanel before the constructor places it in the south.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AboutDialog extends BaseDialog2 {

	private JComponent content;
	private JPanel buttonPanel;
	private BuyNowHelper buyNowHelper;

	public final String getBundleKey() { return "app.2"; }
	
	public AboutDialog(AppContext resources, JComponent c, Frame frame) {
		super(resources, frame, resources.formatMessage("app.2", "title", new String[] {resources.getAppString("ap5")}));
		content = c;

		setResizable(false);
		buyNowHelper = (BuyNowHelper)resources.getBean("AbtD.cnstr", "PROP_ONLNSHP");

		buildButtons();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, "Center");
		getContentPane().add(buttonPanel, "South");
	}
	
	/**
	 * Hides the dialog rather than disposing it, so the same instance can be shown again.
	 */
	public void closeDialog() {
		hide();
	}
	
	private void buildButtons() {
		final JButton closeButton = resources.createButton(4);
		closeButton.addActionListener(closeListener);
		
		JButton buyButton = buyNowHelper.createButton();

		Action infoAction = ((AppSettings)resources.get("PROP_MS_AMS")).getActions().getAction("MA_HLRGSDTLS");
		JButton infoButton;
		ActivationState lkEntry = (ActivationState)resources.get("PROP_AOMDEFCD");
		// When the activation state is selected, the info button is built from the shared action.
		// Otherwise it gets its own label and forwards clicks to that action.
		if (lkEntry.isSelected()) {
			infoButton = new JButton(infoAction);
		}
		else {
			infoButton = new JButton(resources.getMessage("app.2", "info.button.lk"));
			infoButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					infoAction.actionPerformed(new ActionEvent(this, this.hashCode(), ""));
				}
			});
		}

		JPanel buttonRow = new JPanel(new FlowLayout());
		buttonRow.add(buyButton);
		if (lkEntry.isSelected()) {
			buttonRow.add(infoButton);
		}
		buttonRow.add(closeButton);
		
		buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(buttonRow);
	}
	
}
