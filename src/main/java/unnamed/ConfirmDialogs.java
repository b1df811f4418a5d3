package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Dialog base whose subclasses fill the button row themselves, and the
 * yes/no question.
 */
public class ConfirmDialogs extends BaseDialog2 {

    /** Set when a button of the row closed the dialog. */
    protected boolean dismissed;
    /** Set while the dialog shows information only. */
    protected boolean infoMode;
    /** Closes the dialog. */
    protected ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            dismissed = true;
            dispose();
        }
    };

    public ConfirmDialogs(AppContext c, Frame owner, String title) {
        super(c, owner, title);
    }

    protected void addButtons() {
    }

    /**
     * Asks a yes/no question.
     *
     * @return true when answered yes.
     */
    public static boolean confirm(Component parent, String title, String question) {
        return JOptionPane.showConfirmDialog(parent, question, title,
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
