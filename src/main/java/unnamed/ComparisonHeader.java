/*
 * Builds the comparison report header from the title and two combos that choose the from and to
 * values among data.getRowValues(), and keeps the ComparisonData's from and to in step with them.
 * One listener on both combos writes both selections on any change. reload replaces the combo
 * models, restores the previous choices and recalculates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The comparison report's header: the title and the two combos that pick the
 * values compared (getRowValues of the data). Without a choice yet, the first
 * two values are compared.
 */
public class ComparisonHeader extends ReportHeader {
	private JComboBox fromCombo;
	private JComboBox toCombo;

	public ComparisonHeader(AppContext c, ComparisonData data, String title) {
		super(c, data, title);
		Object[] rows = data.getRowValues();
		fromCombo = createCombo(rows);
		toCombo = createCombo(rows);
		// With only one value both sides get it, e.g. rows [A] compare A with A.
		if (data.fromValue == null && rows.length > 0)
			data.setValues(rows[0], rows[rows.length > 1 ? 1 : 0]);
		fromCombo.setSelectedItem(data.fromValue);
		toCombo.setSelectedItem(data.toValue);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both selections are sent even when only one combo changed.
				ComparisonHeader.this.data.setValues(fromCombo.getSelectedItem(), toCombo.getSelectedItem());
			}
		};
		fromCombo.addActionListener(l);
		toCombo.addActionListener(l);
		JPanel choice = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choice.add(new JLabel(c.getText("app.16", "compare.from")));
		choice.add(fromCombo);
		choice.add(new JLabel(c.getText("app.16", "compare.to")));
		choice.add(toCombo);
		add(choice, BorderLayout.CENTER);
	}

	/**
	 * Loads the values again after one was added and recalculates the data;
	 * the chosen values stay chosen.
	 */
	public void reload() {
		Object[] rows = data.getRowValues();
		if (data.fromValue == null && rows.length > 0)
			data.setValues(rows[0], rows[rows.length > 1 ? 1 : 0]);
		// Read before the models are replaced, because a new DefaultComboBoxModel selects its own
		// first item.
		Object from = data.fromValue;
		Object to = data.toValue;
		fromCombo.setModel(new DefaultComboBoxModel(rows));
		fromCombo.setSelectedItem(from);
		toCombo.setModel(new DefaultComboBoxModel(rows));
		toCombo.setSelectedItem(to);
		// No values leave both combos disabled.
		fromCombo.setEnabled(rows.length > 0);
		toCombo.setEnabled(rows.length > 0);
		data.recalculate();
	}

	private JComboBox createCombo(Object[] rows) {
		JComboBox combo = new JComboBox(rows);
		combo.setEnabled(rows.length > 0);
		combo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// PeriodSource values are listed by name, others by the default renderer's text.
				if (value instanceof PeriodSource)
					value = ((PeriodSource) value).getName();
				return super.getListCellRendererComponent(list, value, index, selected, focus);
			}
		});
		return combo;
	}
}
