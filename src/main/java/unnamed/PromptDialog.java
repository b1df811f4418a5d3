package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * A dialog that displays an informational message.
 * Displays an option to turn the dialog off once it has been
 * shown. Preference keys are built taking into account the
 * specified bundle and key pair.
 *
 */
public final class PromptDialog extends ConfirmDialogs {
    
    private String bundleId;
    private String promptKey;
    private String message;
        
    /**
     * @return The identifier of the bundle used for resources.
     */
    public final String getBundleId() {
        return bundleId;
    }
    
    /**
     * Ctor
     *
     * @param c The application context.
     * @param o The parent frame.
     * @param bId The bundle identifier used for obtaining resources.
     * @param msg The message displayed in the dialog.
     */
    public PromptDialog(AppContext c, Frame o, String bId, String msg) {
        // With an empty prompt key, resource and preference keys are used unprefixed, for example
        // "prompt.show.dialog".
        this(c, o, bId, "", msg);
    }
    
    /**
     * Ctor
     *
     * @param c The application context.
     * @param o The parent frame.
     * @param bId The bundle identifier used for obtaining resources.
     * @param promptKey The key used to retrieve additional identifiers
     * specific to a prompt.
     * @param msg The message displayed in the dialog.
     */
    public PromptDialog(AppContext c, Frame o, String bId, String promptKey, String msg) {
        // Every resource key is the prompt key followed by a fixed suffix. A prompt key of "x."
        // gives "x.prompt.title".
        super(c, o, c.getText(bId, promptKey + "prompt.title"));
        bundleId = bId;
        this.promptKey = promptKey;
        message = msg;
        dismissed = false;
        setResizable(false);
        buildPanel();
    }
    
    private void buildPanel() {
        JLabel messageLabel = new JLabel();
        messageLabel.setText(HtmlTemplates.header() + message);
        messageLabel.setBorder(new EmptyBorder(3, 3, 10, 3));
        JCheckBox cb = new JCheckBox(// DO NOT SHOW PROMPT AGAIN
            context.getText(bundleId, promptKey + "prompt.do.not.show.again.txt")
        );
        // The check box shows the inverse of the stored preference: checked means do not show
        // again.
        cb.setSelected(!shouldShowPrompt());
        cb.setBorder(new EmptyBorder(5, 15, 0, 0));
        cb.addActionListener(new ActionListener() {
            // The preference is written as soon as the box is toggled, before OK or Cancel.
            // Cancelling does not undo it.
            public void actionPerformed(ActionEvent e) {
                setShowPrompt(!cb.isSelected());                
            }
        });
        JPanel p = new JPanel(new BorderLayout());
        p.add("Center", messageLabel);
        p.setBackground(Color.white);
        p.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(), new EmptyBorder(10, 10, 20, 10)));
        JPanel center = new JPanel(new BorderLayout());
        center.add("Center", p);
        center.add("South", cb);
        setContentPane(center);
        JButton okButton = context.createButton(10);
        JButton cancelButton = context.createButton(4);
        okButton.setText(context.getText(bundleId, promptKey + "prompt.ok.btn"));
        cancelButton.setText(context.getText(bundleId, promptKey + "prompt.cancel.btn"));
        okButton.addActionListener(okAction);
        cancelButton.addActionListener(cancelAction);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    /**
     * This reads the same key that setShowPrompt writes, so both must build it identically.
     */
    public static boolean isShown(AppContext c, String bId, String promptKey) {
        return c.getBooleanPreference(bId, promptKey + "prompt.show.dialog");
    }

    public static boolean isShown(AppContext c, String bId) {
        return isShown(c, bId, "");
    }
    
    public boolean shouldShowPrompt()
    {
        return isShown(context, bundleId, promptKey);
    }
    
    public void setShowPrompt(boolean newValue)
    {
        // The inverse of the check box state is stored under the prompt-specific key.
        context.setBooleanPreference(bundleId, promptKey + "prompt.show.dialog",
                newValue);
    }
}
