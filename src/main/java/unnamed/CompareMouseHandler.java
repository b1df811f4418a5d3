package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The mouse listener of the program's tables: a popup click selects the row
 * under the pointer and opens the table popup of FrameListenerFactory. The
 * factory's own listener opens it over a PopupMenuTarget or ComponentWrapper,
 * so this one opens it only over other tables, such as the comparison report.
 */
public class CompareMouseHandler extends MouseAdapter {
	private AppContext context;

	public CompareMouseHandler(AppContext c) {
		context = c;
	}

	public void mousePressed(MouseEvent e) {
		handlePopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		handlePopup(e);
	}

	private void handlePopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		Component component = e.getComponent();
		if (component instanceof JTable) {
			JTable table = (JTable) component;
			int row = table.rowAtPoint(e.getPoint());
			if (row >= 0 && !table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
		}
		for (Component c = component; c != null; c = c.getParent()) {
			if (c instanceof PopupMenuTarget || c instanceof ComponentWrapper)
				return;
		}
		FrameListenerFactory factory = (FrameListenerFactory) context.get("PROP_MSCA_FRMEMNSTCTR");
		JPopupMenu popup = factory == null ? null : factory.getPopupMenu();
		if (popup != null && popup.getComponentCount() > 0)
			popup.show(component, e.getX(), e.getY());
	}
}
