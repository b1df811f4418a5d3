/*
 * Rebuilds the frame title on any change of the watched property, without reading the event. On
 * the Swing event thread, AppUtils.getTitleLabel derives a label from the frame's context and
 * admin manager, and AppFrame.buildTitle puts the application name in front of it.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class TitleListener implements PropertyChangeListener
{
    private final AppFrame app;

    public TitleListener(AppFrame app)
    {
       this.app = app;
    }    

    public void propertyChange(PropertyChangeEvent evt) 
    {
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {                
                String label = AppUtils.getTitleLabel(app.props, app.adminManager);
                
                app.setTitle(
                        app.buildTitle(label));                
            }
            
        });    
    }
}
