/*
 * Sets up a one-step WizardDialog on white, with a header, no footer or step buttons, and finish
 * and cancel buttons labelled Start and Exit. createSteps sets the wizard title from bundle app.7
 * with common text ap5, loads welcomeheader.html into the header and makes welcome.html the only
 * step. confirmCancel asks before cancelling.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.border.EmptyBorder;

/**
 * The welcome shown on a same-version start of a registered licence.
 * Cancelling it ends the program (AppFrame checks isCancelled()).
 */
public class WelcomeDialog extends WizardDialog {

    public final String getBundleId() {
        return "app.7";
    }

    public WelcomeDialog(AppContext c, AppFrame o) {
        super(c, o);
        stepCount = 1;
        showHeader = true;
        showStepInTitle = false;
        showFooter = false;
        hasCommonStep = false;
        showFirstLastButtons = false;
        showStepButtons = false;
        finishLabel = "Start";
        cancelLabel = "Exit";
        setBackground(Color.white);
        // Runs last, after every flag and the background above are set.
        layoutComponents();
    }

    public void layoutComponents() {
        // The parent builds the panels first; this override then turns them white, removes the
        // card border and resets the button colours.
        super.layoutComponents();
        buttonPanel.setBackground(Color.white);
        buttonRow.setBackground(Color.white);
        cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        cardPanel.setBackground(Color.white);
        resetButtonColors();
    }

    public void createSteps() {
        wizardName = context.formatText(getBundleId(), "welcome.title",
            new String[] { context.getCommonText("ap5") });
        headerPanel.setBackground(Color.white);
        headerPanel.setLayout(new BorderLayout());
        headerPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        HtmlPage h = new HtmlPage(context, this, false);
        h.loadPage("welcomeheader.html");
        h.setPreferredSize(new Dimension(650, 50));
        headerPanel.add(h);
        HtmlPage wp = new HtmlPage(context, this, true);
        wp.loadPage("welcome.html");
        // Slot 0 is the only step, since stepCount is 1.
        steps[0] = wp;
    }

    public void confirmCancel() {
        cancel("Cancel " + context.getCommonText("ap5") + "?");
    }
}
