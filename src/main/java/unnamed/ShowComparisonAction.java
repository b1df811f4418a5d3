package unnamed;

import java.awt.event.ActionEvent;

/**
 * Opens the period comparison report for the current account.
 */
public class ShowComparisonAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		if (provider == null || provider.getCurrentAccount() == null)
			return;
		new PeriodComparisonFrame(context, owner, provider.getCurrentAccount()).show();
	}
}
