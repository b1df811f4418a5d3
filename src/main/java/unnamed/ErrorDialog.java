/*
 * Builds a modal dialog that shows the given HTML message in a scrolling pane and keeps its
 * plain-text form for the Clipboard button. Closing by button or by the window disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal error report: the HTML message, a Clipboard button that copies its plain-text form, and
 * Close.
 */
public class ErrorDialog extends JDialog {
    /**
     * Copied to the clipboard instead of the HTML, so the pasted report has no markup.
     */
    private String plainText;

    public ErrorDialog(AppContext context, Frame owner, boolean showDetails, String html, String plain) {
        super(owner, AppContext.getAppString("ap5"), true);
        this.plainText = plain;

        // The fragment is wrapped in html and body tags for the HTML editor kit.
        JEditorPane messagePane = new JEditorPane("text/html", "<html><body>" + html + "</body></html>");
        messagePane.setEditable(false);
        // Caret at 0 keeps the view scrolled to the top of a long message.
        messagePane.setCaretPosition(0);
        JScrollPane scroller = new JScrollPane(messagePane);
        // showDetails only picks the larger pane size; the message is the same.
        scroller.setPreferredSize(showDetails ? new Dimension(560, 420) : new Dimension(460, 200));

        JButton clipboardButton = new JButton("Clipboard");
        clipboardButton.setName("Clipboard");
        clipboardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new ClipboardHelper().copyToClipboard(plainText);
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.setName("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(clipboardButton);
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroller, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses Close.
        getRootPane().setDefaultButton(closeButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // Packed first, so centring uses the final size.
        setLocationRelativeTo(owner);
    }
}
