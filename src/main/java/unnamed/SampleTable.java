/*
 * Shows the sample rows of the import file in a table with one column more than the sample reader
 * reports; column 0 is headed "#". The header names each column by its number, adds the mapped
 * label when the ImportMapping maps that position, and colours the cell green if mapped or gray if
 * not. Cells with an error from the reader turn pink and show the error as their tool tip. A click
 * on a column other than 0, in the header or the body, fires BEAN_IFTP_CS with that column index.
 * setRows swaps in new rows and rebuilds the columns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The rows of the import file. The header names the mapped columns (green); a click on a column
 * reports its number as BEAN_IFTP_CS. Cells the import refused are red with the reason as tip.
 */
public class SampleTable extends JPanel {

	private AppContext context;
	private ArrayList rows;
	private ImportPanel panel;
	private ImportMapping importer;
	private JTable table;
	private AbstractTableModel model;

	public SampleTable(AppContext c, ArrayList sampleRows, ImportPanel panel, ImportMapping importer) {
		super(new BorderLayout());
		this.context = c;
		this.rows = sampleRows;
		this.panel = panel;
		this.importer = importer;
		model = new AbstractTableModel() {
			public int getRowCount() {
				return rows == null ? 0 : rows.size();
			}

			public int getColumnCount() {
				// The extra column holds the leading entry of each row.
				return SampleTable.this.panel.getSampleReader().getColumnCount() + 1;
			}

			public Object getValueAt(int r, int col) {
				ArrayList row = (ArrayList) rows.get(r);
				// Rows shorter than the column count show empty cells.
				return col < row.size() ? row.get(col) : "";
			}
		};
		table = new JTable(model);
		// Auto-resize is off, so the fixed widths from setWidths hold and the table scrolls
		// sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With reordering off, a view column index always equals the file column number, which the
		// header renderer and the click handler rely on.
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(false);
		table.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int r, int col) {
				super.getTableCellRendererComponent(t, v, false, false, r, col);
				// A position the importer does not map gives -1. For example, if column 3 is
				// mapped to label index 1, the header reads the column-3 text plus " = " and
				// getColumnLabels()[1], on green.
				int index = col == 0 ? -1 : SampleTable.this.importer.indexOfPosition(col);
				setText(col == 0 ? "#" : context.formatMessage("app.10", "sample.column", new String[] { String.valueOf(col) })
						+ (index == -1 ? "" : " = " + SampleTable.this.importer.getColumnLabels()[index]));
				setBackground(index == -1 ? ImportPanel.grayColor : ImportPanel.greenColor);
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				setHorizontalAlignment(JLabel.CENTER);
				return this;
			}
		});
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int r, int col) {
				super.getTableCellRendererComponent(t, v, false, false, r, col);
				Object[][] errors = SampleTable.this.panel.getSampleReader().getErrors();
				// The bounds checks let the errors array be smaller than the table.
				Object error = errors != null && r < errors.length && col < errors[r].length ? errors[r][col] : null;
				// An error stored at errors[r][0] applies to the whole row and marks every cell
				// that has no error of its own.
				if (error == null && errors != null && r < errors.length && col > 0)
					error = errors[r][0];
				setBackground(error != null ? Color.pink : (col == 0 ? ImportPanel.grayColor : Color.white));
				setToolTipText(error == null ? null : error.toString());
				return this;
			}
		});
		MouseAdapter click = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int col = table.columnAtPoint(e.getPoint());
				// columnAtPoint returns -1 outside any column, so this test skips both that case
				// and the "#" column.
				if (col > 0)
					firePropertyChange("BEAN_IFTP_CS", null, new Integer(col));
			}
		};
		table.addMouseListener(click);
		table.getTableHeader().addMouseListener(click);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(620, 130));
		add(scroll, BorderLayout.CENTER);
		setWidths();
	}

	public void setRows(ArrayList sampleRows) {
		rows = sampleRows;
		// A structure change recreates the columns and loses their widths, so setWidths runs
		// again.
		model.fireTableStructureChanged();
		setWidths();
	}

	private void setWidths() {
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(i == 0 ? 30 : 140);
		}
	}

	/**
	 * A mapping moved from one file column to another: repaint the header and show the new one.
	 */
	public void moveColumn(Integer oldPosition, Integer newPosition) {
		int col = newPosition.intValue();
		// Scrolling happens only for a real file column. The header is repainted in any case, so
		// the moved mapping label and its colours update.
		if (col > 0 && col < table.getColumnCount())
			table.scrollRectToVisible(table.getCellRect(0, col, true));
		table.getTableHeader().repaint();
		table.repaint();
	}

	public JTable getTable() {
		return table;
	}
}
