/*
 * Builds a BorderLayout panel with a padded title label at the top, in a bold font four points
 * larger than the label's default. The context and data are kept in protected fields that this
 * class does not use.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title bar over a report.
 */
public class ReportHeader extends JPanel {
	protected AppContext context;
	protected ComparisonData data;
	protected JLabel titleLabel;

	public ReportHeader(AppContext c, ComparisonData data, String title) {
		super(new BorderLayout(5, 5));
		context = c;
		this.data = data;
		titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 4));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(titleLabel, BorderLayout.NORTH);
	}

	public String toString() {
		return "ReportHeader " + titleLabel.getText();
	}
}
