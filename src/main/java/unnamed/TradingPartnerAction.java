package unnamed;

import java.awt.event.ActionEvent;

/**
 * Open the TP list
 */
public class TradingPartnerAction extends AppAction {
    //
    // Methods
    //

    /**
     * Opens the trading partner list
     */
    public void actionPerformed(ActionEvent aEvent) {
        // Does nothing when no trading partner handler is registered in the context.
        TradingPartnerHandler tradingPartners = (TradingPartnerHandler) context.get("PROP_TP_TP");
        if (tradingPartners != null) {
            tradingPartners.open();
        }
    }
}
