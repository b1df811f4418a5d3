package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The report window base: a dialog over its data with the report panel
 * (the header from createPanel over the report table) and a Close button.
 */
public class BaseDialog extends JDialog {
	protected AppContext context;
	protected ComparisonData data;
	protected String caption;

	public BaseDialog(AppContext c, Frame owner, ComparisonData data, String title, String subtitle) {
		super(owner, title, false);
		context = c;
		this.data = data;
		caption = subtitle;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ComparisonPanel reportPanel = new ComparisonPanel(c, data, null, createPanel(), title);
		JButton close = c.createButton(4);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(reportPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The header over the report table.
	 */
	public ReportHeader createPanel() {
		return new ReportHeader(context, data, caption);
	}
}
