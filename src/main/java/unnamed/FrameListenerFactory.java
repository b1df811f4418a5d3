package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The popup menu of the program's tables. Once installed, a popup click on a PopupMenuTarget or
 * a ComponentWrapper (or inside one) opens the popup with that component as its invoker, which
 * PopupMenuAction then serves.
 */
public class FrameListenerFactory
{
    private MenuFactory factory;
    private LicenseInfo actions;
    private JPopupMenu popup;

    public FrameListenerFactory(AppContext context, MenuFactory factory, LicenseInfo actions)
    {
        this.factory = factory;
        this.actions = actions;
    }

    public void initialize()
    {
        popup = factory.createPopupMenu(actions);
    }

    public void install()
    {
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event)
            {
                MouseEvent e = (MouseEvent) event;
                if (e.isPopupTrigger())
                    showPopup(e);
            }
        }, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * The mouse listener of the comparison report's table.
     */
    public CompareMouseHandler createListener()
    {
        return new CompareMouseHandler();
    }

    private void showPopup(MouseEvent e)
    {
        Component target = e.getComponent();
        while (target != null && !(target instanceof PopupMenuTarget) && !(target instanceof ComponentWrapper))
            target = target.getParent();
        if (target == null || popup.getComponentCount() == 0)
            return;
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
        popup.show(target, p.x, p.y);
    }
}
