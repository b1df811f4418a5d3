package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action to open the Service Point list
 */
public class ServicePointAction extends AppAction {
    //
    // Methods
    //

    /**
     * Opens the Service Point list
     */
    public void actionPerformed(ActionEvent aEvent) {
        // Does nothing when no service point handler is registered in the context.
        ServicePointHandler servicePoints = (ServicePointHandler) context.get("PROP_SP_SP");
        if (servicePoints != null) {
            servicePoints.open();
        }
    }
}
