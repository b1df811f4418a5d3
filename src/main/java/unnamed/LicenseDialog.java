/*
 * Shows a license dialog whose text and visible controls depend on the activation state stored in
 * the context and on an action code set before it is shown. show() calls updateContent, which
 * picks one of four views: locked, key entry, activation, or license information. In the key-entry
 * and activation views the Register button reads the key area as Java properties. It then either
 * registers the key through the license manager or, when the action is "aA", hands the properties
 * to activation. Callers should call setAction before show, since setAction sets the quit and
 * close buttons, and dispose clears the action again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LicenseDialog extends ConfirmDialogs
{

    /**
     * HTML prefix put in front of the text this class places in its title label, message pane and
     * option dialogs.
     */
    public static final String htmlHeader = HtmlTemplates.header();
    private JEditorPane messagePane;
    private AppSettings settings;
    private LicenseInfo licenseInfo;
    private LicenseManager licenseManager;
    private FormPanel formPanel;
    private JTextArea keyArea;
    /**
     * Action code set by setAction and compared against "aE", "aS", "aW", "aU" and "aA"; dispose
     * resets it to "".
     */
    private String action;
    /**
     * Initial key-area text, also used by the document listener to tell the placeholder from real
     * input; the "aA" view replaces it, and later views keep using the replacement.
     */
    private String placeholderText;
    private JButton registerButton;
    private JButton buyNowButton;
    private JButton proceedButton;
    private BuyNowHelper buyNowHelper;
    private JButton closeButton;
    private JButton quitButton;
    private JButton optionButton;
    private JButton pasteButton;
    private JButton dialogButton;
    /**
     * Visibility of the buy-now button as the helper created it, remembered so that the expiry
     * view can restore it after other views hide it.
     */
    private boolean buyNowVisible;
    private JLabel titleLabel;
    private JScrollPane keyScroll;
    private JLabel spacerLabel;

    public final String getResourceId()
    {
        return "app.20";
    }

    public LicenseDialog(AppContext ac, Frame frame)
    {
        super(ac, frame, AppContext.getString("app.20", "t"));
        messagePane = new JEditorPane("text/html", "");
        formPanel = new FormPanel();
        action = "";
        // The collaborators are resolved before initComponents, which needs buyNowHelper to build
        // the buy-now button.
        settings = (AppSettings)ac.lookup("RED.cnstr", "PROP_MS_AMS");
        licenseInfo = settings.getLicenseInfo();
        licenseManager = (LicenseManager)ac.lookup("RED.cnstr", "PROP_LK_LK");
        buyNowHelper = (BuyNowHelper)ac.lookup("RED.cnstr", "PROP_ONLNSHP");
        initComponents();
    }

    private void initComponents()
    {
        // formPanel is laid out as one column of four grid rows (title, message, buy-now button,
        // key area); the same constraints object is reused, and each row overrides only the fields
        // it changes.
        int insetSize = formPanel.getTopInset();
        int sideInset = formPanel.getSideInset();
        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.setBackground(Color.white);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.insets = new Insets(0, sideInset, 0, sideInset);
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        // The label text is HTML, so the h3 heading renders as a heading.
        titleLabel = new JLabel((new StringBuffer()).append(htmlHeader).append("<h3>").append(AppContext.getLabel("ap5.1")).append("</h3>").toString());
        titleLabel.setBackground(Color.white);
        formPanel.add(titleLabel, gridbagconstraints);
        gridbagconstraints.gridy = 1;
        gridbagconstraints.insets = new Insets(0, sideInset, insetSize, sideInset);
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        messagePane.setEditable(false);
        messagePane.setBackground(Color.white);
        formPanel.add(messagePane, gridbagconstraints);
        gridbagconstraints.gridy = 2;
        gridbagconstraints.fill = GridBagConstraints.NONE;
        gridbagconstraints.insets = new Insets(insetSize, sideInset, insetSize, sideInset);
        gridbagconstraints.anchor = GridBagConstraints.CENTER;
        buyNowButton = buyNowHelper.createButton();
        buyNowButton.setBackground(Color.white);
        // Captured here, before updateContent can hide the button.
        buyNowVisible = buyNowButton.isVisible();
        formPanel.add(buyNowButton, gridbagconstraints);
        gridbagconstraints.gridy = 3;
        gridbagconstraints.insets = new Insets(insetSize, sideInset, insetSize, sideInset);
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        placeholderText = AppContext.getString("app.20", "e3");
        // A 6-row by 30-column area whose gray text marks the placeholder.
        keyArea = new JTextArea(placeholderText, 6, 30);
        keyArea.setBackground(Color.white);
        keyArea.setForeground(Color.gray);
        // Borrows a fresh JLabel's font so the key area matches the label text rather than the
        // text-area default.
        keyArea.setFont((new JLabel()).getFont());
        keyScroll = new JScrollPane(keyArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        formPanel.add(keyScroll, gridbagconstraints);
        setContentPane(formPanel);
        keyArea.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent focusevent)
            {
                // Selecting everything on focus lets one keystroke or paste replace the
                // placeholder.
                keyArea.selectAll();
            }

            public void focusLost(FocusEvent focusevent)
            {
            }
        });
        keyArea.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent documentevent)
            {
                update(documentevent);
            }

            public void removeUpdate(DocumentEvent documentevent)
            {
                update(documentevent);
            }

            public void changedUpdate(DocumentEvent documentevent)
            {
                update(documentevent);
            }

            // Registration is only possible once something other than the placeholder was entered
            private void update(DocumentEvent documentevent)
            {
                // Empty text disables Register, and so does text equal to the placeholder (for
                // example after updateContent resets it); any other content enables it.
                // registerButton is assigned further down, but no edit occurs before then, so it
                // exists whenever this runs.
                if(documentevent.getDocument().getLength() > 0 && !keyArea.getText().equals(placeholderText))
                    registerButton.setEnabled(true);
                else
                    registerButton.setEnabled(false);
            }
        });
        // Close, quit and option all route to the inherited buttonListener; quit and option start
        // hidden until setAction decides.
        closeButton = context.createButton(4);
        closeButton.addActionListener(buttonListener);
        quitButton = context.createButton(5);
        quitButton.addActionListener(buttonListener);
        quitButton.setVisible(false);
        optionButton = context.createButton(10);
        optionButton.addActionListener(buttonListener);
        optionButton.setVisible(false);
        spacerLabel = new JLabel("     ");
        registerButton = new JButton(AppContext.getString("app.20", "r"), context.getIcon("rk16.gif"));
        proceedButton = new JButton(AppContext.getString("app.20", "an"), context.getIcon("rk16.gif"));
        pasteButton = context.createButton(17);
        // Disabled until the document listener sees non-placeholder text.
        registerButton.setEnabled(false);
        registerButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // A null action, or any action other than "aA", takes the registration path: on
                // success the dialog closes and the browser launcher runs with the context. The
                // "aA" path closes only when applyActivation reports a full license.
                if(action == null || !"aA".equals(action))
                {
                    if(registerKey())
                    {
                        dispose();
                        BrowserLauncher.launch(context);
                    }
                } else
                if(applyActivation())
                    dispose();
            }
        });
        proceedButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Proceed takes the same exit as a successful registration, without registering
                // anything.
                dispose();
                BrowserLauncher.launch(context);
            }
        });
        pasteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                ClipboardHelper clipboardhelper = new ClipboardHelper();
                String s = clipboardhelper.pasteFromClipboard();
                // A null or empty clipboard leaves the key area alone; otherwise the whole text is
                // replaced, which fires the document listener and can enable Register.
                if(s == null || "".equals(s))
                    return;
                keyArea.setText(s);
            }
        });
        buttonPanel.add(proceedButton);
        buttonPanel.add(pasteButton);
        buttonPanel.add(registerButton);
        buttonPanel.add(spacerLabel);
        buttonPanel.add(closeButton);
        buttonPanel.add(quitButton);
        buttonPanel.add(optionButton);
        // The returned component is shown or hidden by updateContent together with the key-entry
        // controls.
        dialogButton = context.createDialogButton(this, buttonPanel);
    }

    /**
     * Only "aE" shows Quit, and every other value, including null, shows Close. Option is hidden
     * on every call, and Proceed is hidden until the license-information view may show it.
     */
    public void setAction(String s)
    {
        boolean quitVisible = false;
        boolean optionVisible = false;
        boolean closeVisible = false;
        action = s;
        if("aE".equals(s))
            quitVisible = true;
        else
        if("aS".equals(s))
            closeVisible = true;
        else
            closeVisible = true;
        quitButton.setVisible(quitVisible);
        optionButton.setVisible(optionVisible);
        closeButton.setVisible(closeVisible);
        proceedButton.setVisible(false);
    }

    public void show()
    {
        // Content is rebuilt before the inherited show, so the packNeeded and infoMode flags set
        // by the chosen view are already in place.
        updateContent();
        super.show();
    }

    public void dispose()
    {
        // Clearing the action means a later show without setAction falls through to the default
        // views.
        action = "";
        super.dispose();
    }

    private void updateContent()
    {
        // A missing activation state is treated as fatal. A state that is neither locked nor
        // active leaves the dialog exactly as it was last shown.
        ActivationState activationstate = (ActivationState)context.get("PROP_AOMDEFCD");
        if(activationstate == null)
            throw new RuntimeException("red.aMF null");
        // Locked view: information only, with the message formatted from the context value
        // "PROP_FRM_LKL" and every input control hidden.
        if(activationstate.isLocked())
        {
            setTitle(AppContext.getString("app.20", "l"));
            messagePane.setText((new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "a", new String[] {
                (String)context.get("PROP_FRM_LKL")
            })).toString());
            infoMode = true;
            packNeeded = true;
            keyScroll.setVisible(false);
            buyNowButton.setVisible(false);
            titleLabel.setVisible(false);
            registerButton.setVisible(false);
            pasteButton.setVisible(false);
            spacerLabel.setVisible(false);
            dialogButton.setVisible(false);
        } else
        if(activationstate.isActive())
        {
            setTitle(AppContext.getString("app.20", "t"));
            // Resetting to the placeholder also disables Register through the document listener.
            keyArea.setText(placeholderText);
            if("aU".equals(action) || !licenseManager.isLicensed())
            {
                infoMode = false;
                packNeeded = true;
                keyScroll.setVisible(true);
                registerButton.setVisible(true);
                pasteButton.setVisible(true);
                spacerLabel.setVisible(true);
                dialogButton.setVisible(true);
                // The message is picked in order: "aW" text, "aU" text, disabled-license text, and
                // otherwise the expiry text built below.
                if("aW".equals(action))
                {
                    messagePane.setText((new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "e4")).toString());
                    buyNowButton.setVisible(false);
                    titleLabel.setVisible(false);
                } else
                if("aU".equals(action))
                {
                    messagePane.setText((new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "e4.1")).toString());
                    buyNowButton.setVisible(false);
                    titleLabel.setVisible(false);
                } else
                if(licenseManager.isDisabled())
                {
                    messagePane.setText((new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "e6")).toString());
                    buyNowButton.setVisible(false);
                    titleLabel.setVisible(false);
                } else
                {
                    buyNowButton.setVisible(buyNowVisible);
                    titleLabel.setVisible(buyNowVisible);
                    Date date = licenseManager.getExpiryDate();
                    if(date == null)
                        throw new RuntimeException("exD = null");
                    // The expiry time is normalized by DateUtil before counting the days from now
                    // to it.
                    Date date1 = new Date(DateUtil.normalize(date.getTime()));
                    String s = "";
                    int i = DateUtil.daysBetween(System.currentTimeMillis(), date1.getTime());
                    // The day count picks the wording: 0 uses "0", 1 uses "2", 5 formats "3" with
                    // "5", and any negative count uses "1".
                    if(i == 0)
                        s = AppContext.getString("app.20", "0");
                    else
                    if(i == 1)
                        s = AppContext.getString("app.20", "2");
                    else
                    if(i > 1)
                        s = context.formatString("app.20", "3", new String[] {
                            String.valueOf(i)
                        });
                    else
                        s = AppContext.getString("app.20", "1");
                    boolean flag = false;
                    String s1 = "";
                    String s2 = "";
                    // A non-negative count selects "e1" and label "ap10.4". A negative one selects
                    // "e2" and "ap10.5" and sets flag, which chooses the "ex" template over "e".
                    if(i >= 0)
                    {
                        flag = false;
                        s1 = AppContext.getString("app.20", "e1");
                        s2 = AppContext.getLabel("ap10.4");
                    } else
                    {
                        flag = true;
                        s1 = AppContext.getString("app.20", "e2");
                        s2 = AppContext.getLabel("ap10.5");
                    }
                    // "aE" uses the shorter "e5" template whatever the count, with only five
                    // arguments and no date.
                    if("aE".equals(action))
                    {
                        messagePane.setText((new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "e5", new String[] {
                            AppContext.getLabel("ap10.1"), AppContext.getLabel("ap10.2"), s2, s1, AppContext.getLabel("ap10.0")
                        })).toString());
                    } else
                    if(flag)
                    {
                        messagePane.setText((new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "ex", new String[] {
                            AppContext.getLabel("ap5.1"), s, AppContext.formatDate(date1), AppContext.getLabel("ap10.3"), s2, AppContext.getLabel("ap10.1"), AppContext.getLabel("ap10.2"), s1, AppContext.getLabel("ap10.0")
                        })).toString());
                    } else
                    {
                        messagePane.setText((new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "e", new String[] {
                            AppContext.getLabel("ap5.1"), s, AppContext.formatDate(date1), AppContext.getLabel("ap10.3"), s2, AppContext.getLabel("ap10.1"), AppContext.getLabel("ap10.2"), s1, AppContext.getLabel("ap10.0")
                        })).toString());
                    }
                }
            } else
            if(action != null && "aA".equals(action))
            {
                // The activation view swaps in a different placeholder; since the field is not
                // restored, a later key-entry view shows this text too.
                placeholderText = AppContext.getString("app.20", "e3.1");
                keyArea.setText(placeholderText);
                setTitle(AppContext.getString("app.20", "t2"));
                messagePane.setText((new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "ia")).toString());
                // Here infoMode stays true even though the key area and Register are visible; the
                // spacer and dialogButton are hidden.
                infoMode = true;
                packNeeded = true;
                keyScroll.setVisible(true);
                buyNowButton.setVisible(false);
                titleLabel.setVisible(false);
                registerButton.setVisible(true);
                pasteButton.setVisible(true);
                spacerLabel.setVisible(false);
                dialogButton.setVisible(false);
            } else
            {
                // The summary is formatted from licensee, product name and license key; contact
                // details may be prefixed below.
                String summary = context.formatString("app.20", "i", new String[] {
                    licenseManager.getLicensee(), licenseManager.getProductName(), licenseManager.getLicenseKey()
                });
                if(licenseManager.hasContactDetails())
                {
                    String company = licenseManager.getCompany();
                    String contactName = licenseManager.getContactName();
                    String address1 = licenseManager.getAddressLine1();
                    String address2 = licenseManager.getAddressLine2();
                    String address3 = licenseManager.getAddressLine3();
                    String phone = licenseManager.getPhone();
                    String fax = licenseManager.getFax();
                    String email = licenseManager.getEmail();
                    String website = licenseManager.getWebsite();
                    // Address lines are joined with <BR> after the first and second, skipping
                    // empty ones: "A", "", "C" gives "A<BR>C".
                    String address = (new StringBuffer()).append("".equals(address1) ? "" : (new StringBuffer()).append(address1).append("<BR>").toString()).append("".equals(address2) ? "" : (new StringBuffer()).append(address2).append("<BR>").toString()).append("".equals(address3) ? "" : address3).toString();
                    String contact = "";
                    // Each non-empty contact field is formatted by its own template and appended
                    // in this order: company, name, address, phone, fax, email, website.
                    contact = (new StringBuffer()).append(contact).append("".equals(company) ? "" : context.formatString("app.20", "sc", new String[] {
                        company
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(contactName) ? "" : context.formatString("app.20", "sm", new String[] {
                        contactName
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(address) ? "" : context.formatString("app.20", "sa", new String[] {
                        address
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(phone) ? "" : context.formatString("app.20", "sp", new String[] {
                        phone
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(fax) ? "" : context.formatString("app.20", "sf", new String[] {
                        fax
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(email) ? "" : context.formatString("app.20", "se", new String[] {
                        email
                    })).toString();
                    contact = (new StringBuffer()).append(contact).append("".equals(website) ? "" : context.formatString("app.20", "sw", new String[] {
                        website
                    })).toString();
                    // The contact block, wrapped by template "s", is added only when the summary
                    // itself is not empty.
                    if(!"".equals(summary))
                        summary = (new StringBuffer()).append(context.formatString("app.20", "s", new String[] {
                            contact
                        })).append(summary).toString();
                }
                String s1;
                // A full license hides Proceed. Otherwise Proceed is shown, and the days left
                // choose "i2" with a count or "i3" once negative.
                if(licenseManager.isFullLicense())
                {
                    proceedButton.setVisible(false);
                    s1 = context.formatString("app.20", "i1", new String[] {
                        summary
                    });
                } else
                {
                    proceedButton.setVisible(true);
                    int j = licenseManager.getDaysLeft();
                    if(j >= 0)
                    {
                        // Builds the count text, such as "3 " followed by the word Pluralizer
                        // picks from "day" and "days".
                        String s18 = (new StringBuffer()).append("").append(j).append(" ").append(Pluralizer.plural("day", "days", j)).toString();
                        s1 = context.formatString("app.20", "i2", new String[] {
                            summary, s18
                        });
                    } else
                    {
                        s1 = context.formatString("app.20", "i3", new String[] {
                            summary
                        });
                        // With a negative day count, merely showing this view also marks the frame
                        // ready and saves the settings.
                        AppFrame appframe = (AppFrame)context.get("PROP_FRM_AF");
                        appframe.setReady(true);
                        settings.save();
                    }
                }
                messagePane.setText((new StringBuffer()).append(htmlHeader).append(s1).toString());
                infoMode = true;
                packNeeded = true;
                keyScroll.setVisible(false);
                buyNowButton.setVisible(false);
                titleLabel.setVisible(false);
                registerButton.setVisible(false);
                pasteButton.setVisible(false);
                spacerLabel.setVisible(false);
                dialogButton.setVisible(false);
            }
        }
    }

    /**
     * Parses the key text as properties and passes them to activate. Load and validation failures
     * each show a message dialog and fall through. The result is read from the manager after the
     * attempt, not from whether activate threw.
     */
    private boolean applyActivation()
    {
        try
        {
            Properties properties = new Properties();
            try
            {
                // Properties.load on a byte stream reads ISO-8859-1, while getBytes encodes with
                // the platform default charset.
                properties.load(new ByteArrayInputStream(keyArea.getText().getBytes()));
            }
            catch(Exception exception)
            {
                throw new PropertyLoadException((new StringBuffer()).append("pA err -> ").append(exception.getMessage()).toString());
            }
            licenseManager.activate(properties);
        }
        catch(ValidationException validationexception)
        {
            String s = (new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "ac", new String[] {
                validationexception.getMessage()
            })).toString();
            JOptionPane.showMessageDialog(this, s, AppContext.getString("app.20", "aa"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(PropertyLoadException propertyloadexception)
        {
            String s1 = (new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "ab")).toString();
            JOptionPane.showMessageDialog(this, s1, AppContext.getString("app.20", "aa"), JOptionPane.INFORMATION_MESSAGE);
        }
        return licenseManager.isFullLicense();
    }

    /**
     * Returns true only when licenseManager.register completes without throwing. Every handled
     * failure shows a message and returns false, so the dialog stays open; a properties load
     * failure or any other BaseException becomes a RuntimeException.
     */
    private boolean registerKey()
    {
        boolean flag = false;
        Properties properties = new Properties();
        try
        {
            properties.load(new ByteArrayInputStream(keyArea.getText().getBytes()));
        }
        catch(Exception exception)
        {
            throw new RuntimeException((new StringBuffer()).append("pR err -> ").append(exception.getMessage()).toString());
        }
        boolean flag1 = false;
        String s = keyArea.getText();
        String s1 = AppContext.getLabel("af1");
        String s2 = AppContext.getLabel("af2");
        // flag1 records whether the raw text names either key field followed by "=", which tells a
        // malformed key file apart from unrelated text.
        if(s.indexOf((new StringBuffer()).append(s1).append("=").toString()) != -1 || s.indexOf((new StringBuffer()).append(s2).append("=").toString()) != -1)
            flag1 = true;
        String s3 = properties.getProperty(s1);
        String s4 = properties.getProperty(s2);
        Properties properties1 = null;
        try
        {
            // Decoding is optional: if it fails, register receives null for the decoded
            // properties.
            properties1 = PropertyDecoder.decode(properties);
        }
        // Registration continues without the decoded properties
        catch(Exception exception1) { }
        try
        {
            try
            {
                // If either field is missing, text that mentions a field name gets message "7";
                // anything else becomes InvalidDataException, caught below as message "9". Both
                // values are trimmed before register.
                if(s3 == null || s4 == null)
                    throw new ValidationException2();
                licenseManager.register(s3.trim(), s4.trim(), properties1);
                flag = true;
            }
            catch(ValidationException2 validationexception2)
            {
                if(!flag1)
                    throw new InvalidDataException();
                String s5 = (new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "7")).toString();
                JOptionPane.showMessageDialog(this, s5, AppContext.getString("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch(KeyRejectedException keyrejectedexception)
        {
            // The rejected, invalid and network failures each show their own template, formatted
            // with label "ap5.1", under title "6".
            String s6 = (new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "10", new String[] {
                AppContext.getLabel("ap5.1")
            })).toString();
            JOptionPane.showMessageDialog(this, s6, AppContext.getString("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(KeyInvalidException keyinvalidexception)
        {
            String s7 = (new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "8", new String[] {
                AppContext.getLabel("ap5.1")
            })).toString();
            JOptionPane.showMessageDialog(this, s7, AppContext.getString("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(NetworkException networkexception)
        {
            String s8 = (new StringBuffer()).append(htmlHeader).append(context.formatString("app.20", "11", new String[] {
                AppContext.getLabel("ap5.1")
            })).toString();
            JOptionPane.showMessageDialog(this, s8, AppContext.getString("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(InvalidDataException invaliddataexception)
        {
            String s9 = (new StringBuffer()).append(htmlHeader).append(AppContext.getString("app.20", "9")).toString();
            JOptionPane.showMessageDialog(this, s9, AppContext.getString("app.20", "6"), JOptionPane.INFORMATION_MESSAGE);
        }
        catch(BaseException baseexception)
        {
            throw new RuntimeException("pR -> fe");
        }
        return flag;
    }

}
