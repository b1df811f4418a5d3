/*
 * Shows a bold header naming an account, a year combo, and a SelectionTracker in the center that
 * receives the year entries and the chosen year. setPeriod rebuilds YearEntries from an
 * AccountHistory, hands them to the tracker, then refreshes the combo. refreshCombo pushes the
 * final selection to the tracker directly, and the combo's listener pushes later user choices.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YearlyTotalsPanel extends JPanel
{
    private YearEntries yearEntries;

    private JComboBox yearCombo;
    private JLabel header;
    private SelectionTracker selectionTracker;
    private AppContext context;

    /**
     * Builds the header, the year combo and the totals of the chosen year, all
     * empty until setPeriod (ShowYearlyTotalsAction) loads an account.
     */
    public YearlyTotalsPanel(AppContext c)
    {
        super(new BorderLayout());
        context = c;
        header = new JLabel();
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        // The tracker must exist before refreshCombo, which creates the combo and pushes its
        // initial empty selection; the listener can be attached only after that call.
        selectionTracker = new SelectionTracker(c);
        updateHeader(null);
        refreshCombo(null);
        yearCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectionTracker.setSelection(yearCombo.getSelectedItem());
            }
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(header);
        top.add(yearCombo);
        add(top, BorderLayout.NORTH);
        add(selectionTracker, BorderLayout.CENTER);
    }

    public void setPeriod(AccountHistory history)
    {
        updateHeader(history);
        createEntries(history);
        // Entries go to the tracker before the combo refresh, so the selection pushed there
        // applies to the new entries.
        selectionTracker.setEntries(yearEntries);
        refreshCombo(history);
    }

    private void createEntries(AccountHistory history)
    {
        yearEntries = new YearEntries(history);
    }

    private void refreshCombo(AccountHistory history)
    {
        if (yearCombo == null)
        {
            yearCombo = new JComboBox();
            yearCombo.setEditable(false);
            yearCombo.setPreferredSize(new Dimension(75,
                    (int) yearCombo.getPreferredSize().getHeight()));
        }

        // The previous year is carried over to the new model when possible; otherwise the first
        // year of the new list is selected.
        Object selectedItem = yearCombo.getSelectedItem();
        if (yearEntries == null)
        {
            yearCombo.setModel(new DefaultComboBoxModel(new Object[0]));
        }
        else
        {
            yearCombo.setModel(new DefaultComboBoxModel(yearEntries.getYears().toArray()));
        }
        if (selectedItem != null)
        {
            yearCombo.setSelectedItem(selectedItem);
        }
        if (yearCombo.getSelectedItem() == null && yearCombo.getModel().getSize() > 0)
        {
            yearCombo.setSelectedIndex(0);
        }

        // The final selection is pushed even when unchanged, so the tracker always pairs the new
        // entries with a year.
        if (selectionTracker != null)
        {
            selectionTracker.setSelection(yearCombo.getSelectedItem());
        }

        // With no years, for example before any history is loaded, the combo is disabled.
        if (yearCombo.getModel().getSize() == 0)
        {
            yearCombo.setEnabled(false);
        }
        else
        {
            yearCombo.setEnabled(true);
        }
    }

    private void updateHeader(AccountHistory history)
    {
        // A null history shows the header text alone, without the separator.
        header.setText(AppContext.getString("app.16", "header")
                + (history == null ? "" : ": " + history.getDisplayName()));
    }

    public String toString()
    {
        return "YearlyTotalsPanel";
    }

}
