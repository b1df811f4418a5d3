/*
 * Toggles the frame's "MA_FSA" action when a property changes. On the Swing event thread it looks
 * the action up and ignores the event when none is registered. It then enables the action for a
 * true new value and disables it for false, keeping it visible either way.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class ActionStateListener implements PropertyChangeListener
{
    private final AppFrame app ;
    
    public ActionStateListener(AppFrame app) 
    {
       this.app = app;
    }
    
    public void propertyChange(PropertyChangeEvent evt) 
    {
        SwingUtilities.invokeLater(new Runnable() {
        
            public void run() {

                Action action = app.actionManager.getAction("MA_FSA");

                if(action == null)
                    return;

                // The new value must be a non-null Boolean, because the if test below unboxes it.
                Boolean state = (Boolean) evt.getNewValue();                

                if (state)
                    app.actionManager.updateActionState(action, LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
                else                 
                    app.actionManager.updateActionState(action, LicenseInfo.DISABLED, LicenseInfo.VISIBLE);
            }
        });
    }
}
