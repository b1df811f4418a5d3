/*
 * A panel that turns one chosen year into a two-column table of category totals. setEntries must
 * be called before setSelection can fill anything; each setSelection clears the table, reads the
 * year's totals from the entries' history, sorts the categories by name and adds a final sum row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/**
 * Keeps the year chosen in the yearly totals view and shows the category
 * totals of that year from the history of its YearEntries.
 */
public class SelectionTracker extends JPanel {
	private AppContext context;
	private YearEntries entries;
	private DefaultTableModel model;
	private JTable table;

	public SelectionTracker(AppContext c) {
		super(new BorderLayout());
		context = c;
		// The cells are read-only; the table only displays what setSelection computes.
		model = new DefaultTableModel(new Object[] { c.getText("app.16", "category"), c.getText("app.16", "total") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setEntries(YearEntries entries) {
		this.entries = entries;
	}

	/**
	 * Takes the chosen year (an Integer, or null for none) and refills the table.
	 */
	public void setSelection(Object year) {
		// Cleared first, so a null year or missing entries or history leaves an empty table rather
		// than the previous year's rows.
		model.setRowCount(0);
		if (year == null || entries == null || entries.getHistory() == null)
			return;
		Map totals = entries.getHistory().getYearlyCategoryTotals(((Integer) year).intValue());
		List keys = new ArrayList(totals.keySet());
		// Case-insensitive order by display text; a null category counts as the empty string and
		// so sorts first.
		Collections.sort(keys, new Comparator() {
			public int compare(Object o1, Object o2) {
				return (o1 == null ? "" : o1.toString()).compareToIgnoreCase(o2 == null ? "" : o2.toString());
			}
		});
		NumberFormat nf = ReportFacade.getAmountFormat(context);
		double sum = 0.0D;
		for (Iterator i = keys.iterator(); i.hasNext();) {
			Object category = i.next();
			double total = getAmount(totals.get(category));
			// A ReportCategory whose getIncludeInTotal is false still gets its row but stays out
			// of the sum; e.g. Food 10 and an excluded Rent 5 give rows 10 and 5 and a sum of 10.
			if (!(category instanceof ReportCategory) || ((ReportCategory) category).getIncludeInTotal())
				sum += total;
			model.addRow(new Object[] { category == null ? context.getText("app.16", "none") : category.toString(),
					nf.format(total) });
		}
		model.addRow(new Object[] { context.getText("app.16", "sum"), nf.format(sum) });
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * A CategoryTotal gives its total, null gives 0, and any other value must be a Number.
	 */
	private static double getAmount(Object value) {
		if (value instanceof CategoryTotal)
			return ((CategoryTotal) value).getTotal();
		return value == null ? 0.0D : ((Number) value).doubleValue();
	}
}
