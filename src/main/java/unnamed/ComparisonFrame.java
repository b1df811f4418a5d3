/*
 * Dialog base for comparison reports whose header panel is a ComparisonHeader built from the
 * inherited context, data and caption.
 */
package unnamed;

import java.awt.Frame;

public abstract class ComparisonFrame extends BaseDialog {
	public ComparisonFrame(AppContext context, Frame owner, ComparisonData data,
			String title, String subtitle) {
		super(context, owner, data, title, subtitle);
	}

	public ReportHeader createPanel() {
		return new ComparisonHeader(this.context, this.data, this.caption);
	}
}
