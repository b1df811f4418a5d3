package unnamed;

import bank.account.Account;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog which displays the properties of an account.
 * 
 * 
 */
public class AccountDialog extends SimpleDialog implements PreviewableView {

    private AccountPanel accountView;      
    private JPanel buttonPanel = new JPanel();
    private JPanel contentPanel;
    
    public final String getBundleId() {
        return "bank.7";
    }

    /**
    * Creates a new / edit account view.
    * 
    * @param c The application context.
    * @param owner The parent of this view.
    */
    public AccountDialog(AppContext c, Frame owner) {
        super(c, owner, c.getText("bank.7", "title"));
        buildContent();
        buildButtons();
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, "Center");
        getContentPane().add(buttonPanel, "South");
    }

    /**
     * The current account is fetched on every show, so the form reflects the latest selection.
     */
    public void show() {
        Account account = ((AccountProvider)context.get("PROP_AP_AP")).getCurrentAccount();
        accountView.setAccount(account);
        super.show();
    }
    
    /**
     * Creates a panel containing the account properties form.
     */
    private void buildContent() {
        accountView = new AccountPanel(context, null);
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(accountView, BorderLayout.CENTER);
    }
    
    /* (non-Javadoc)
     * @see unnamed.PreviewableView#dismiss()
     */
    public void dismiss() {
        // Hiding rather than disposing lets the same dialog be shown again.
        hide();
    }

    /**
     * Adds buttons to the button panel.
     */
    private void buildButtons() {
         // With one row set, GridLayout adds columns as buttons are added, so the column count of
         // 1 does not limit them.
         JPanel buttons = new JPanel(new GridLayout(1, 1, 5, 5));       
        // The preview button comes first and is always attempted, because requiresAccount returns
        // true.
        PrintPreviewCommand.addButton(context, this, buttons);
        JButton closeButton = context.createButton(4);
        closeButton.addActionListener(cancelAction);
        buttons.add(closeButton);
        context.addStandardButtons(this, buttons);
        // This replaces the panel from the field initializer. The constructor adds this one, so
        // buildButtons must run before the content pane is filled.
        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(buttons);
    }

    /* (non-Javadoc)
     * @see unnamed.PreviewableView#requiresAccount()
     */
    public boolean requiresAccount() {
        return true;
    }
}
