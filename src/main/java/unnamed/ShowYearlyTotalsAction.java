package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Shows the yearly totals of the current account in the workspace, loaded
 * afresh each time.
 */
public class ShowYearlyTotalsAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		AppWorkspace workspace = (AppWorkspace) this.context.get("PROP_APP_PANEL");
		if (workspace == null)
			return;
		AccountProvider provider = (AccountProvider) this.context.get("PROP_AP_AP");
		Component[] cards = workspace.getComponents();
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] instanceof YearlyTotalsPanel && provider != null)
				((YearlyTotalsPanel) cards[i]).setPeriod(provider.getCurrentAccount());
		}
		workspace.showCard(AppWorkspace.CARD_YEARLY_TOTALS);
	}
}
