/*
 * Lets the user map one import column of an ImportMapping to a file column, set how date or amount
 * values read, and preview the first sample value. update, run by prepare and reset, copies the
 * mapping into the combos. After that, any combo change runs readChoices, which writes every
 * choice back into the mapping and calls panel.refresh. selectColumn is the path for a click on
 * the sample.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Maps one column of the import (date, description or amount) to a file column: picked in the
 * combo or by clicking the sample. A date column also gets its filter (order and separator), an
 * amount column its sign and thousands separator. The first sample value shows how it reads.
 */
public class ColumnMappingStep extends WizardStep {

	/**
	 * Index i of this array matches combo item "step.thousands." + i, so readChoices and update
	 * convert between the selection and the separator by index.
	 */
	private static final String[] THOUSANDS = { ",", ".", "'", " ", "" };

	private ImportPanel panel;
	private int column;
	private ImportMapping importer;
	private AppContext c;
	private JComboBox columnCombo = new JComboBox();
	private JComboBox orderCombo = new JComboBox(DateFilter.ORDERS);
	private JComboBox separatorCombo = new JComboBox(DateFilter.SEPARATORS);
	private JComboBox signCombo = new JComboBox();
	private JComboBox thousandsCombo = new JComboBox();
	private JLabel sampleLabel = new JLabel(" ");
	/**
	 * True while update sets the combos, so the shared listener skips readChoices and does not
	 * write half-restored choices back into the mapping.
	 */
	private boolean updating;

	public ColumnMappingStep(ImportPanel panel, int column, ImportMapping importer) {
		super(panel);
		this.panel = panel;
		this.column = column;
		this.importer = importer;
		this.c = panel.getContext();
		String name = importer.getColumnLabels()[column];
		FormPanel form = new FormPanel();
		form.addRow(c.getText("app.10", "step.column"), columnCombo);
		if (importer.isDateColumn(column)) {
			form.addRow(c.getText("app.10", "step.order"), orderCombo);
			form.addRow(c.getText("app.10", "step.separator"), separatorCombo);
		} else if (importer.isAmountColumn(column)) {
			signCombo.addItem(c.getText("app.10", "step.sign.file"));
			signCombo.addItem(c.getText("app.10", "step.sign.reversed"));
			for (int i = 0; i < THOUSANDS.length; i++) {
				thousandsCombo.addItem(c.getText("app.10", "step.thousands." + i));
			}
			form.addRow(c.getText("app.10", "step.sign"), signCombo);
			form.addRow(c.getText("app.10", "step.thousands"), thousandsCombo);
		}
		form.addRow(c.getText("app.10", "step.sample"), sampleLabel);
		setLayout(new BorderLayout());
		add(new JLabel(c.formatMessage("app.10", "step.hint", new String[] { name })), BorderLayout.NORTH);
		add(form, BorderLayout.CENTER);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!updating)
					readChoices();
			}
		};
		columnCombo.addActionListener(l);
		orderCombo.addActionListener(l);
		separatorCombo.addActionListener(l);
		signCombo.addActionListener(l);
		thousandsCombo.addActionListener(l);
	}

	public void prepare() {
		update();
	}

	public void reset() {
		update();
	}

	/**
	 * Maps the file column (1..n) that was clicked in the sample.
	 */
	public void selectColumn(int fileColumn) {
		// Clicks outside 1..column count of the sample reader are ignored.
		if (fileColumn >= 1 && fileColumn <= panel.getSampleReader().getColumnCount()) {
			importer.setPosition(column, fileColumn);
			panel.refresh();
		}
	}

	private void readChoices() {
		int pos = columnCombo.getSelectedIndex();
		// Combo index 0 is the none item and index i is file column i, so index 0 compares against
		// -1. The position is written only when it differs: index 3 with position already 3 leaves
		// the mapping untouched.
		if (importer.getPosition(column) != (pos <= 0 ? -1 : pos)) {
			if (pos <= 0)
				importer.clearPosition(column);
			else
				importer.setPosition(column, pos);
		}
		if (importer.isDateColumn(column))
			importer.dateFilters[column] = new DateFilter((String) orderCombo.getSelectedItem(),
					(String) separatorCombo.getSelectedItem());
		if (importer.isAmountColumn(column)) {
			importer.signs[column] = signCombo.getSelectedIndex() == 1 ? -1 : 1;
			// Math.max maps an empty selection (-1) to index 0.
			importer.thousandsSeparators[column] = THOUSANDS[Math.max(0, thousandsCombo.getSelectedIndex())];
		}
		panel.refresh();
	}

	/**
	 * Shows the mapping's current choices and the first sample value.
	 */
	public void update() {
		updating = true;
		int count = panel.getSampleReader().getColumnCount();
		// The items (none plus one per file column) are rebuilt only when the column count
		// changed, e.g. 4 columns need 5 items.
		if (columnCombo.getItemCount() != count + 1) {
			columnCombo.removeAllItems();
			columnCombo.addItem(c.getText("app.10", "step.none"));
			for (int i = 1; i <= count; i++) {
				columnCombo.addItem(c.formatMessage("app.10", "sample.column", new String[] { String.valueOf(i) }));
			}
		}
		int pos = importer.getPosition(column);
		// A position outside 1..count shows none without clearing it in the mapping, e.g. position
		// 5 with 4 columns selects index 0.
		columnCombo.setSelectedIndex(pos < 1 || pos > count ? 0 : pos);
		DateFilter f = importer.getDateFilters()[column];
		// Without a filter, the order and separator combos keep their previous selection.
		if (f != null) {
			orderCombo.setSelectedItem(f.getOrder());
			separatorCombo.setSelectedItem(f.getSeparator());
		}
		if (importer.isAmountColumn(column)) {
			signCombo.setSelectedIndex(importer.getSigns()[column] < 0 ? 1 : 0);
			for (int i = 0; i < THOUSANDS.length; i++) {
				if (THOUSANDS[i].equals(importer.getThousandsSeparators()[column]))
					thousandsCombo.setSelectedIndex(i);
			}
		}
		sampleLabel.setText(sampleText(pos));
		updating = false;
	}

	private String sampleText(int pos) {
		ArrayList rows = panel.getSampleRows();
		// pos is used directly as the index into the first sample row. A blank shows when nothing
		// is mapped, no sample is loaded or the row is too short.
		if (pos < 1 || rows == null || rows.isEmpty() || pos >= ((ArrayList) rows.get(0)).size())
			return " ";
		String value = (String) ((ArrayList) rows.get(0)).get(pos);
		try {
			if (importer.isDateColumn(column)) {
				DateFilter f = importer.getDateFilters()[column];
				f.setDate(value);
				return value + "  ->  " + c.formatDate(f.getDate());
			}
			if (importer.isAmountColumn(column)) {
				double a = importer.parseAmount(importer.getThousandsSeparators()[column], value) * importer.getSigns()[column];
				return value + "  ->  " + c.getNumberFormat().format(a);
			}
		} catch (Exception e) {
			return c.formatMessage("app.10", "step.bad", new String[] { value });
		}
		// Columns that are neither date nor amount show the raw value.
		return value;
	}
}
