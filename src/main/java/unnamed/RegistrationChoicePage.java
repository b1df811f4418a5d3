/*
 * Adds a white two-row panel below the HTML page, each row holding an icon and a radio button.
 * Both buttons share one ButtonGroup, so at most one is selected. Every click calls
 * wizard.refresh(), so the wizard can read the choice again through isRegisterSelected and
 * isTrialSelected. prepare clears the group, leaving both queries false until the user picks a
 * row.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * A page with the choice between registering now and going on with the trial.
 */
public class RegistrationChoicePage extends HtmlPage {

    private JRadioButton registerButton;
    private JRadioButton trialButton;
    /**
     * This field is initialised before the constructor body runs, so row() can add the buttons to
     * the group.
     */
    private ButtonGroup group = new ButtonGroup();

    /**
     * @param height the height of the choice area below the page.
     */
    public RegistrationChoicePage(AppContext c, WizardDialog w, boolean scroll, int height,
            String registerText, Icon registerIcon, String trialText, Icon trialIcon) {
        super(c, w, scroll);
        registerButton = new JRadioButton(registerText);
        trialButton = new JRadioButton(trialText);
        registerButton.setName("RegisterNow");
        trialButton.setName("ContinueTrial");
        JPanel choice = new JPanel(new GridLayout(2, 1));
        choice.setBackground(Color.white);
        choice.setBorder(new EmptyBorder(4, 8, 4, 8));
        // The width is fixed at 650, and the caller sets the height of the choice area.
        choice.setPreferredSize(new Dimension(650, height));
        choice.add(row(registerButton, registerIcon));
        choice.add(row(trialButton, trialIcon));
        add(choice, BorderLayout.SOUTH);
    }

    /**
     * Builds one row. It must run once per button, because it also registers the button in the
     * group and attaches the refresh listener.
     */
    private JPanel row(JRadioButton b, Icon icon) {
        group.add(b);
        b.setBackground(Color.white);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs after the selection has changed, so refresh sees the new state.
                wizard.refresh();
            }
        });
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setBackground(Color.white);
        p.add(new JLabel(icon));
        p.add(b);
        return p;
    }

    /**
     * Each showing of the wizard starts with no choice made.
     */
    public void prepare() {
        // After clearSelection, isRegisterSelected and isTrialSelected both return false.
        group.clearSelection();
    }

    public boolean isRegisterSelected() {
        return registerButton.isSelected();
    }

    public boolean isTrialSelected() {
        return trialButton.isSelected();
    }
}
