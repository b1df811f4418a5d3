package unnamed;

import java.awt.event.ActionEvent;

/**
 * Turns on optional features of the product.
 *
 */
public class FeatureOnAction extends AppAction {

    public void actionPerformed(ActionEvent e) {
        // Uses the same feature key as FeatureOffAction, so both act on one setting.
        Features.turnOn(context, owner, "FF_O");
    }
}
