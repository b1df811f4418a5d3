package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a dialog-form panel helper. Once created, add the rows using addRow(..). The parent
 * container will automatically be filled and have a filler to ensure proper layout.
 */
public class FormPanel extends JPanel {
    /**
     * The grid row that the next addRow call will fill.
     */
    private int row = 0;
    private int topInset = 10;
    private int sideInset = 10;

    public FormPanel() {
        addFiller();
    }

    public int getTopInset() {
        return topInset;
    }

    public int getSideInset() {
        return sideInset;
    }

    /**
     * Adds a filler at the end so that entries in the container will be anchored to the north and fill with
     * any extra space
     */
    private void addFiller() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        // Row 99 keeps the filler below all added rows, so only rows 0 to 98 sit above it.
        gc.gridy = 99;
        gc.insets = new Insets(topInset, 0, 0, 0);
        // The filler takes all spare height, which pins the rows to the top.
        gc.weighty = 1.0; //takes up all remaining height
        gc.fill = GridBagConstraints.VERTICAL; //vertical alignment
        add(new JLabel(), gc);
    }

    /**
     * Adds the row into the form
     *
     * @param aLabel the label value
     * @param aComp  the second component
     */
    public void addRow(String aLabel, JComponent aComp) {
        addRowComponents(new JLabel(aLabel), aComp, GridBagConstraints.HORIZONTAL);
    }

    /**
     * Adds the row into the form
     *
     * @param aLabel the JLabel
     * @param aComp  the second component
     */
    public void addLabelRow(JLabel aLabel, JComponent aComp) {
        addRowComponents(aLabel, aComp, GridBagConstraints.HORIZONTAL);
    }

    /**
     * Adds the row into the form.
     *
     * @param aLabel the label text
     * @param aComp  the second component
     * @param aFill  the fill type
     */
    public void addRowWithFill(String aLabel, JComponent aComp, int aFill) {
        addRowComponents(new JLabel(aLabel), aComp, aFill);
    }

    /**
     * The label is anchored top-right in column 0. The component takes all extra width in column
     * 1, and aFill sets how it stretches.
     */
    public void addRowComponents(JComponent aLabel, JComponent aComp, int aFill) {
        //Label
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = row;
        gc.insets = new Insets(topInset, sideInset, 0, 0);
        gc.anchor = GridBagConstraints.NORTHEAST;
        gc.fill = GridBagConstraints.NONE;
        add(aLabel, gc);

        //Comp
        gc = new GridBagConstraints();

        gc.gridx = 1;
        gc.gridy = row;
        gc.insets = new Insets(topInset, sideInset, 0, sideInset);
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = aFill;
        add(aComp, gc);
        row++;
    }
}
