/*
 * Abstract print preview command; addButton fetches the concrete one from the context and lets it
 * build the action behind a button.
 */
package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class PrintPreviewCommand {
    
    public abstract AbstractAction createAction(AppContext c, PreviewableView view);

    public abstract boolean isActive();

    public abstract boolean isReady();
    
    /**
     * Returns null without touching the panel when the view needs no account or the facade yields
     * no action. Otherwise it adds a button whose enabled state copies the action's at that
     * moment. A missing facade throws.
     */
    public synchronized static JButton addButton(AppContext c, PreviewableView view,
            JPanel panel) {

        if (view.requiresAccount()) {
            PrintPreviewCommand facade = (PrintPreviewCommand)c.get("PROP_PRNTPRVFCD");
            if (facade == null) {
                throw new RuntimeException("PPF.aPPB pPF null");
            }
            AbstractAction a = facade.createAction(c, view);
            JButton button = null;
            if (a != null) {
                button = c.createButton(13);
                button.addActionListener(a);
                button.setEnabled(a.isEnabled());
                panel.add(button);
            }
            return button;
        }
        return null;
    }
}
