package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * The mouse listener of the program's tables: a popup click selects the row
 * under the pointer. The table popup itself is opened by FrameListenerFactory,
 * only over a component that takes its choice (PopupMenuTarget or
 * ComponentWrapper).
 */
public class CompareMouseHandler extends MouseAdapter {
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
	}
}
