/*
 * Refreshes the trading partner handler held in the context, if one is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class RefreshAction extends AppAction {

	public void actionPerformed(ActionEvent e) {
		TradingPartnerHandler tp = (TradingPartnerHandler)context.get("PROP_TP_TP");
		if (tp != null) {
			tp.refresh();
		}
	}
}
