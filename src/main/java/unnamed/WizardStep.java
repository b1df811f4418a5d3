package unnamed;

import javax.swing.JPanel;

/**
 * One step (card) of a WizardDialog.
 */
public class WizardStep extends JPanel {

    protected WizardDialog wizard;

    public WizardStep(WizardDialog w) {
        wizard = w;
    }

    /**
     * Called for every step each time the wizard is shown.
     */
    public void prepare() {
    }
}
