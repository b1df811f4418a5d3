/*
 * Builds a dialog that shows a message, a read-only field holding the given address and a check
 * box that starts checked. The form sits in the centre and a right-aligned button row sits at the
 * bottom. The only button comes from context.createButton(4). Pressing it passes the check box
 * state to MessageHandler.setAutoShown and then hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shown after an address went to the browser: the address to copy if no browser opened, and a
 * choice not to show this again.
 */
public class PostMessageDialog extends BaseDialog2 {

	public PostMessageDialog(AppContext context, AppFrame frame, String title, String address) {
		super(context, frame, title);
		JLabel message = new JLabel(HtmlTemplates.header() + AppContext.getText("app.27", "post.message"));
		JTextField addressField = new JTextField(address, 40);
		addressField.setEditable(false);
		// Moving the caret to 0 keeps the start of a long address in view within the 40-column
		// field.
		addressField.setCaretPosition(0);
		addressField.setName("address");
		// The box starts checked, so closing without touching it passes true to setAutoShown.
		final JCheckBox again = new JCheckBox(AppContext.getText("app.27", "post.again"), true);

		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		form.add(message, BorderLayout.NORTH);
		form.add(addressField, BorderLayout.CENTER);
		form.add(again, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = context.createButton(4);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check box is read only when the button is pressed, so toggling it has no
				// effect until then.
				MessageHandler.setAutoShown(PostMessageDialog.this.context, again.isSelected());
				hide();
			}
		});
		buttons.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}
}
