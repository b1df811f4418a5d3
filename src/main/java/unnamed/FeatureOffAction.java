package unnamed;

import java.awt.event.ActionEvent;

/**
 * Turns off optional features of the product.
 *
 */
public class FeatureOffAction extends AppAction {

    public void actionPerformed(ActionEvent e) {
        // Uses the same feature key as FeatureOnAction, so both act on one setting.
        Features.turnOff(context, owner, "FF_O");
    }
}
