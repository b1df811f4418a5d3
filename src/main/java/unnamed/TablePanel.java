package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A scrolling table over a list of row objects. The visible FieldDescriptors are the columns;
 * subclasses give the cell values through getColumnValue. Column widths the user drags are kept
 * in the settings under FieldDescriptor.getWidthKey(context, bundleId) followed by the column's
 * index in the descriptor array.
 */
public class TablePanel extends JPanel implements ComponentWrapper {
    protected AppContext context;
    protected String bundleId;
    protected FieldDescriptor[] fields;
    protected List rows;
    protected RowTable table;
    protected RowModel model;
    private ArrayList shown = new ArrayList();
    private ActionListener popupListener;

    /**
     * @param c The application context.
     * @param id The bundle whose key prefix names the width settings.
     * @param columns The column descriptors; invisible ones are not shown.
     * @param rowList The row objects (kept, not copied); null for none.
     */
    public TablePanel(AppContext c, String id, FieldDescriptor[] columns, List rowList) {
        context = c;
        bundleId = id;
        fields = columns;
        rows = (rowList == null) ? new ArrayList() : rowList;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isVisible()) {
                shown.add(new Integer(i));
            }
        }
        model = new RowModel();
        table = new RowTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        loadWidths();
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                saveWidths();
            }
        });
        // the program's table popup, when the frame has its listener factory
        Object factory = context.get("PROP_MSCA_FRMEMNSTCTR");
        if (factory instanceof FrameListenerFactory) {
            table.addMouseListener(((FrameListenerFactory) factory).createListener());
        }
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Returns the value of a cell. The default shows the row object itself in every column.
     *
     * @param row The row object.
     * @param field The index of the column's descriptor in the descriptor array.
     */
    protected Object getColumnValue(Object row, int field) {
        return row;
    }

    public JTable getTable() {
        return table;
    }

    public Component getWrappedComponent() {
        return table;
    }

    public void setRows(List rowList) {
        rows = (rowList == null) ? new ArrayList() : rowList;
        model.fireTableDataChanged();
    }

    /** Returns the row object at the index, or null when there is none. */
    public Object getItemAt(int index) {
        if (index < 0 || index >= rows.size()) {
            return null;
        }
        return rows.get(index);
    }

    /** Returns the selected row index, or -1. */
    public int getSelectedIndex() {
        return table.getSelectedRow();
    }

    public Object getSelectedItem() {
        return getItemAt(getSelectedIndex());
    }

    /** Selects the row of the object, if it is shown. */
    public void selectItem(Object item) {
        int i = rows.indexOf(item);
        if (i >= 0) {
            table.getSelectionModel().setSelectionInterval(i, i);
            table.scrollRectToVisible(table.getCellRect(i, 0, true));
        }
    }

    /** Shows the rows again after the list changed. */
    public void refresh() {
        model.fireTableDataChanged();
    }

    /** Tells the table that the row at index has left the list. */
    public void removeRow(int index) {
        model.fireTableDataChanged();
        if (rows.size() > 0) {
            int i = Math.min(Math.max(index, 0), rows.size() - 1);
            table.getSelectionModel().setSelectionInterval(i, i);
        }
    }

    /** The listener gets the choices of the program's table popup (PopupMenuAction). */
    public void setPopupListener(ActionListener l) {
        popupListener = l;
    }

    private void loadWidths() {
        String key = FieldDescriptor.getWidthKey(context, bundleId);
        for (int i = 0; i < shown.size(); i++) {
            int field = ((Integer) shown.get(i)).intValue();
            int width = context.getColumnWidth(key + field, fields[field].getWidth());
            if (width > 0) {
                table.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
    }

    void saveWidths() {
        String key = FieldDescriptor.getWidthKey(context, bundleId);
        for (int i = 0; i < shown.size(); i++) {
            int field = ((Integer) shown.get(i)).intValue();
            int width = table.getColumnModel().getColumn(i).getWidth();
            if (width != context.getColumnWidth(key + field, -1)) {
                context.setColumnWidth(key + field, width);
            }
        }
    }

    protected class RowModel extends AbstractTableModel {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return shown.size();
        }

        public String getColumnName(int column) {
            return fields[((Integer) shown.get(column)).intValue()].getHeaderText();
        }

        public Object getValueAt(int row, int column) {
            return getColumnValue(rows.get(row), ((Integer) shown.get(column)).intValue());
        }
    }

    /** The table itself is the target of the program's table popup. */
    protected class RowTable extends JTable implements PopupMenuTarget {
        public RowTable(RowModel m) {
            super(m);
        }

        public void handlePopupAction() {
            if (popupListener != null) {
                popupListener.actionPerformed(new ActionEvent(TablePanel.this, ActionEvent.ACTION_PERFORMED, "popup"));
            }
        }
    }
}
