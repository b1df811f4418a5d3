package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class PrintPreviewCommand {
    
    public abstract AbstractAction createAction(AppContext c, PreviewableView pp);

    public abstract boolean isActive();

    public abstract boolean isReady();
    
    /**
     * Only views that require an account get a preview button. All others get null.
     */
    public synchronized static JButton addButton(AppContext c, PreviewableView pp,
            JPanel b) {

        if (pp.requiresAccount()) {
            PrintPreviewCommand pf = null;
            pf = (PrintPreviewCommand)c.get("PROP_PRNTPRVFCD");
            if (pf == null) {
                // A facade must be registered under this key whenever an account is required.
                throw new RuntimeException("PPF.aPPB pPF null");
            }
            AbstractAction a = pf.createAction(c, pp);
            JButton pb = null;
            // A null action adds no button and returns null. The button copies the action's
            // enabled state only at creation.
            if (a != null) {
                pb = c.createButton(13);
                pb.addActionListener(a);
                pb.setEnabled(a.isEnabled());
                b.add(pb);
            }
            return pb;
        }
        return null;
    }
}
