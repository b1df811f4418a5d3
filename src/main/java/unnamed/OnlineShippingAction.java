/*
 * Opens the online purchase page through the helper stored in the context, and does nothing when
 * no helper is stored there.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class OnlineShippingAction extends AppAction {
    //
    // Methods
    //

    /**
     * Opens the online shipping purchase page
     */
    public void actionPerformed(ActionEvent aEvent) {
        BuyNowHelper buyNowHelper = (BuyNowHelper) context.get("PROP_ONLNSHP");
        if (buyNowHelper != null) {
            buyNowHelper.openPurchasePage();
        }
    }
}
