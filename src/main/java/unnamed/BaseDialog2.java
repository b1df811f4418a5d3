package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal dialog base. A form given to setContentPane is laid over the button row;
 * OK runs validateForm() and hides the dialog, Cancel, Escape and the window
 * close button run requestCancel().
 */
public class BaseDialog2 extends JDialog {

    protected AppContext context;
    /** The same object as context. */
    protected AppContext resources;
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    protected Action okAction;
    protected Action cancelAction;
    protected Action defaultCancelAction;
    protected ActionListener closeListener;
    protected String startLabel = "Start";
    /** When set, the next show() packs and centres the dialog. */
    protected boolean packNeeded = true;

    private boolean cancelled = true;

    public BaseDialog2(AppContext c, Frame owner, String title) {
        super(owner, title, true);
        context = c;
        resources = c;
        okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (validateForm()) {
                    setCancelled(false);
                    hide();
                }
            }
        };
        cancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setCancelled(true);
                hide();
            }
        };
        defaultCancelAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                requestCancel();
            }
        };
        closeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hide();
            }
        };
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                requestCancel();
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        getRootPane().getActionMap().put("cancel", defaultCancelAction);
    }

    /**
     * Puts the form over the button row. Before the constructor ran (JDialog
     * init) the pane is set as it is.
     */
    public void setContentPane(Container form) {
        if (context == null) {
            super.setContentPane(form);
            return;
        }
        JPanel p = new JPanel(new BorderLayout());
        p.add(form, BorderLayout.CENTER);
        p.add(buttonPanel, BorderLayout.SOUTH);
        addButtons();
        super.setContentPane(p);
        packNeeded = true;
    }

    /**
     * Fills the button row with OK and Cancel.
     */
    protected void addButtons() {
        JButton ok = context.createButton(10);
        ok.addActionListener(okAction);
        JButton cancel = context.createButton(1);
        cancel.addActionListener(cancelAction);
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        getRootPane().setDefaultButton(ok);
    }

    /**
     * Checks the form before OK closes the dialog.
     */
    protected boolean validateForm() {
        return true;
    }

    /**
     * Cancel, Escape and the close button of the window come here.
     */
    public void requestCancel() {
        setCancelled(true);
        hide();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean b) {
        cancelled = b;
    }

    public void show() {
        if (packNeeded) {
            pack();
            setLocationRelativeTo(getOwner());
            packNeeded = false;
        }
        super.show();
    }

    /**
     * A read-only HTML message pane on white, as the notice dialogs show their text.
     */
    protected JEditorPane createMessagePane(String html) {
        JEditorPane pane = new JEditorPane("text/html", html);
        pane.setEditable(false);
        pane.setBackground(Color.white);
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return pane;
    }
}
