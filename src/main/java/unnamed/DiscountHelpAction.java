package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action to open the Discount Help page
 */
public class DiscountHelpAction extends AppAction {
    //
    // Methods
    //

    /**
     * Opens the help page
     */
    public void actionPerformed(ActionEvent aEvent) {
        // The help page opens first. Then the MA_HCA action is run through the settings' action
        // map, which needs the settings object to be registered.
        AppSettings settings = (AppSettings) context.get("PROP_MS_AMS");
        HelpLauncher.open(context, "discount.html", HelpLauncher.DEFAULT_WINDOW);
        //now fire the "MA_HCA" action
        settings.getActions().getAction("MA_HCA").actionPerformed(
                new ActionEvent(this, this.hashCode(), ""));
    }
}
