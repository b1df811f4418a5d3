package unnamed;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The table of a comparison report: per item the category, the from amount
 * and share, the to amount and share and the change, then the totals row.
 * It reloads when the data fire BEAN_CD_RM.
 */
public class ReportTable extends JPanel implements PropertyChangeListener {
	private AppContext context;
	private ComparisonData data;
	private FieldDescriptor[] columns;
	private String name;
	private AbstractTableModel model;
	private JTable table;
	private NumberFormat amountFormat;
	private NumberFormat shareFormat;

	/**
	 * @param columns the column descriptors, or null for the standard six
	 */
	public ReportTable(AppContext c, ComparisonData d, FieldDescriptor[] columns, String name) {
		super(new BorderLayout());
		context = c;
		data = d;
		this.name = name;
		if (columns == null) {
			String[] keys = { "category", "from.amount", "from.share", "to.amount", "to.share", "change" };
			columns = new FieldDescriptor[keys.length];
			for (int i = 0; i < keys.length; i++)
				columns[i] = new FieldDescriptor(c.getText("app.16", keys[i]), i == 0 ? 160 : 90, i);
		}
		this.columns = columns;
		amountFormat = ReportFacade.getAmountFormat(c);
		shareFormat = NumberFormat.getPercentInstance();
		shareFormat.setMinimumFractionDigits(1);
		model = new AbstractTableModel() {
			public int getRowCount() {
				List items = (List) data.getItemList();
				return items == null ? 0 : items.size() + 1;
			}

			public int getColumnCount() {
				return ReportTable.this.columns.length;
			}

			public String getColumnName(int column) {
				return ReportTable.this.columns[column].getHeaderText();
			}

			public Object getValueAt(int row, int column) {
				List items = (List) data.getItemList();
				ComparisonItem item = row < items.size() ? (ComparisonItem) items.get(row) : data.totals;
				return getCell(item, row == items.size(), ReportTable.this.columns[column].getPosition());
			}
		};
		table = new JTable(model);
		for (int i = 0; i < columns.length; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(columns[i].getWidth());
		add(new JScrollPane(table), BorderLayout.CENTER);
		data.getEvents().addListener("BEAN_CD_RM", this);
	}

	/**
	 * The text of one cell; position is the descriptor position 0 to 5. Items
	 * left out of the totals show no share.
	 */
	private String getCell(ComparisonItem item, boolean totals, int position) {
		boolean included = item.getCategory() == null || item.getCategory().getIncludeInTotal();
		switch (position) {
		case 0:
			if (totals)
				return context.getText("app.16", "sum");
			return item.getCategory() == null ? context.getText("app.16", "none") : item.getCategory().toString();
		case 1:
			return amountFormat.format(item.getFromAmount());
		case 2:
			return share(included, totals, item.getFromAmount(), item.getFromShare());
		case 3:
			return amountFormat.format(item.getToAmount());
		case 4:
			return share(included, totals, item.getToAmount(), item.getToShare());
		default:
			return amountFormat.format(item.getChange());
		}
	}

	/** The totals row shows 100% unless its amount is zero. */
	private String share(boolean included, boolean totals, double amount, double share) {
		if (!included || (totals && amount == 0.0D))
			return "";
		return shareFormat.format(totals ? 1.0D : share);
	}

	public void propertyChange(PropertyChangeEvent e) {
		model.fireTableDataChanged();
	}

	public JTable getTable() {
		return table;
	}

	public String toString() {
		return "ReportTable " + name;
	}
}
