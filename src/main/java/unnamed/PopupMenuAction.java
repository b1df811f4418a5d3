/*
 * Passes a popup menu item's action to the component that opened the popup, unwrapping a
 * ComponentWrapper and calling handlePopupAction when the result is a PopupMenuTarget; sources
 * that are not menu items do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuAction extends AppAction {
	public void actionPerformed(ActionEvent event) {
		Object source = (Component) event.getSource();
		if ((source instanceof JMenuItem)) {
			// The item's parent must be a JPopupMenu, or the cast throws.
			JPopupMenu popup = (JPopupMenu) ((Component) source)
					.getParent();
			Component target = popup.getInvoker();

			// for a menu, act on the component that has focus in its window
			if ((target instanceof JMenu)) {
				Container topLevelAncestor = ((JMenu) target)
						.getTopLevelAncestor();
				if (!(topLevelAncestor instanceof Window))
					return;
				target = ((Window) topLevelAncestor).getFocusOwner();
			}
			if ((target instanceof ComponentWrapper)) {
				target = ((ComponentWrapper) target).getWrappedComponent();
			}
			if ((target instanceof PopupMenuTarget))
				((PopupMenuTarget) target).handlePopupAction();
		}
	}
}
