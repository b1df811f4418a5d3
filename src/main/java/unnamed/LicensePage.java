/*
 * Shows the licence page with an accept and a decline radio button in one group below the page
 * content, decline selected at first. Any click on either button calls wizard.refresh(), so the
 * wizard re-reads isAccepted() and updates its buttons. prepare() puts the choice back to decline.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * The licence text with an accept / decline choice. The wizard gates its
 * Next and Finish buttons on isAccepted().
 */
public class LicensePage extends HtmlPage {

    private JRadioButton acceptButton;
    private JRadioButton declineButton;

    public LicensePage(AppContext c, WizardDialog w, boolean scroll) {
        super(c, w, scroll);
        acceptButton = new JRadioButton(c.getText("app.0", "license.accept.txt"));
        // The true argument preselects decline, so isAccepted() is false from construction on,
        // even before prepare() runs.
        declineButton = new JRadioButton(c.getText("app.0", "license.decline.txt"), true);
        acceptButton.setName("LicenseAccept");
        declineButton.setName("LicenseDecline");
        // The group lets only one button be selected, so selecting decline always clears accept.
        ButtonGroup group = new ButtonGroup();
        group.add(acceptButton);
        group.add(declineButton);
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wizard.refresh();
            }
        };
        acceptButton.addActionListener(l);
        declineButton.addActionListener(l);
        JPanel choice = new JPanel(new GridLayout(2, 1));
        choice.setBackground(Color.white);
        choice.setBorder(new EmptyBorder(4, 8, 4, 8));
        acceptButton.setBackground(Color.white);
        declineButton.setBackground(Color.white);
        choice.add(acceptButton);
        choice.add(declineButton);
        add(choice, BorderLayout.SOUTH);
    }

    public void loadLicense(String name) {
        loadPage(name);
    }

    /**
     * Each showing of the wizard starts declined.
     */
    public void prepare() {
        // setSelected fires no ActionEvent, so this does not call wizard.refresh().
        declineButton.setSelected(true);
    }

    public boolean isAccepted() {
        return acceptButton.isSelected();
    }
}
