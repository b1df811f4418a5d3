/*
 * Drives application startup as a fixed sequence on the calling thread. launch runs
 * initProperties, which builds the shared AppContext, splash, look and feel, startup checks with
 * the license, admin manager, actions and menus. It then runs handleVersionCheck for the welcome,
 * first-install or upgrade dialogs and their preference counters, builds the layout and shows the
 * frame. Last, it starts a daemon thread that verifies the signatures of the two application jars.
 * Steps that touch Swing are handed to the event thread with invokeAndWait, so each one finishes
 * before the next starts, and every failure is wrapped by ErrorWrapper with a short tag naming the
 * step. Objects are shared through props under string keys, and subclasses supply the data
 * version, the data converter and the properties-loaded callback.
 */
package unnamed;

import app.io.data.AppDataVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public abstract class AppFrame extends JFrame
{
    /**
     * Static and shared by every frame; getPreferredSize and getMaximumSize read the usable screen
     * bounds from it.
     */
    public static final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();

    public JPanel mainPanel;
    public AppWorkspace appPanel;
    public JPanel statusPanel;
    public JLabel statusLabel;
    /**
     * The shared context: created first in initProperties, it holds the frame, managers, dialogs
     * and settings under string keys, and StartupChecker and the listeners reach it through this
     * public field.
     */
    public AppContext props;

    /**
     * Created in initProperties after onPropsLoaded; the advertiser is registered on it before
     * initialize runs, and it is then stored under "PROP_ADM_ADM".
     */
    public ReportOptions adminManager;
    /**
     * Assigned by StartupChecker.runChecks, not in this class, so it is null until
     * runStartupChecks has run; the menu setup, handleVersionCheck and showMainWindow all call
     * methods on it afterwards.
     */
    public LicenseManager licenseManager;

    /**
     * Single static Logger whose msg methods supply the text of each startup log line; messages()
     * exposes it to StartupChecker and the anonymous classes.
     */
    private static final Logger messageCatalog = new Logger();

    /**
     * Read from the application properties; in error dialogs it selects the "fe30.01" text instead
     * of "fe30.00".
     */
    public boolean legacyMode;
    /**
     * Created on the event thread in initProperties and advanced with step() during setup.
     * Whichever comes first, a version-check dialog or launch's finally block, closes it and sets
     * it to null, and startAssistant waits for that null.
     */
    public ProgressSplash splash;

    /**
     * Shared by the splash and, later, the AboutDialog built in startAssistant, which clears it so
     * the assistant is set up once.
     */
    private HelperModel helperModel;
    public LicenseInfo actionManager;
    public MenuFactory menuFactory;
    public AppSettings menuManager;
    /**
     * Loader used here for the icon and in StartupChecker to find the jars and the appData folder.
     */
    public ClassLoader classLoader = getClass().getClassLoader();

    private boolean initialized = false;

    private RegistrationWizard registrationDialog;
    private UpgradeWizard upgradeDialog;
    private WelcomeDialog welcomeDialog;

    /**
     * Tells the signature check's failure dialog which jar failed: 1 while the secondary jar is
     * verified, 0 while the main jar is. A failure leaves it at the stage that failed.
     */
    public int stage;
    public boolean started = false;
    /**
     * Kept behind synchronized accessors because it is written from the startup thread, by
     * StartupChecker on a setup failure, and on the event thread, and read by buildLayout and
     * showMainWindow before enabling the menus.
     */
    private boolean ready = false;
    private boolean windowShown = false;
    /**
     * Both connections are opened by StartupChecker when the "ap4" flag is set, and
     * verifySignatures reads them later on the background thread.
     */
    public JarURLConnection mainJarConnection;
    public JarURLConnection secondaryJarConnection;
    private StartupCheck startupChecker;
    private StartupCheck jarVerifier;

    /**
     * Static, so each newly constructed frame replaces the value for all of them; getConfigName
     * reads it.
     */
    private static String channel;

    public AppFrame(String channel)
    {
        // The title starts as a single space; initProperties later sets the built title on the
        // event thread.
        super(" ");

        setWindowShown(false);
        this.channel = channel;
    }

    /**
     * Maps the channel string to a configuration name: "-", "=" and "+" each have their own, and
     * any other value, null included, yields "beu.p". For example, a channel of "=" returns
     * "bep.p".
     */
    public static String getConfigName()
    {           
        if ("-".equals(channel)) 
            return "be.p";
        else if("=".equals(channel)) 
            return "bep.p";
        else if("+".equals(channel)) 
            return "bel.p";
        else
            return "beu.p";

    }

    /**
     * Called once from initProperties with the integer under "ap7.2" and the string under "ap7.3";
     * a null result leaves "PROP_MNVRSN" unset.
     */
    public abstract AppDataVersion loadVersion(int vs, String passwd);

    /**
     * Called once from initProperties; a null result leaves "PROP_APPDTACNVRSN" unset.
     */
    public abstract DataConverter loadDataConverter();

    /**
     * Called on the event thread after properties, the license manager and the optional version
     * and converter are stored, but before the admin manager, actions and menus exist.
     */
    public abstract void onPropsLoaded(AppContext props);

    /**
     * Must be called off the event thread, because the steps use SwingUtilities.invokeAndWait,
     * which throws an Error on that thread; that Error would end up wrapped under "i". The order
     * matters: handleVersionCheck needs the context and license manager from initProperties, and
     * buildLayout needs the menu manager built there.
     */
    public void launch()
    {
        try 
        {
            // Together with the window listener added in buildLayout, this makes the close button
            // call AppUtils.requestClose instead of closing the frame directly.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            try 
            {
                initProperties();

                AppContext.log(messages().msgPropertiesLoaded()); 

                handleVersionCheck();

                AppContext.log(messages().msgVersionChecked());
                AppContext.log(messages().msgLayoutStart());

                initLayoutOnEdt();

                AppContext.log(messages().msgLayoutDone());
            }
            finally 
            {
                // Runs even when a step fails, so the splash does not outlive a failed startup; a
                // version-check dialog may already have closed it and left it null.
                if(this.splash != null)
                {
                    this.splash.closeSplash();
                    this.splash = null;
                }
            }

            AppContext.log(messages().msgShowWindowStart());

            showMainWindow();
            AppContext.log(messages().msgShowWindowDone());

            // Set only after showMainWindow has returned from the event thread.
            setWindowShown(true);

            // the jar signatures are verified in the background
            Thread thread = new Thread() {
                public final void run() {
                    AppContext.log(messages().msgVerifyStart());                             
                    verifySignatures();                    
                    AppContext.log(messages().msgVerifyDone());
                }
            };               

            // A daemon thread does not keep the JVM alive at exit. It starts only after the window
            // is visible, so reading every jar entry does not delay the first display.
            thread.setDaemon(true);
            thread.start();
        }
        catch(Throwable e)
        {
            // The result of ErrorWrapper.wrap is thrown from a method with no throws clause, so it
            // is unchecked. Any failure of the steps above, Errors included, reaches the caller
            // wrapped with the tag "i".
            throw ErrorWrapper.wrap("i",e);
        }
    }

    /**
     * Builds the shared context in a fixed order: application properties, splash and icon,
     * defaults, user properties, look and feel, menu properties, settings, paths, caches, formats,
     * text resources, frame bindings and title, startup checks with the license, version and
     * converter, the onPropsLoaded callback, the admin manager, and finally actions and menus.
     * Steps that touch components run on the event thread through invokeAndWait; the rest run on
     * the calling thread.
     */
    private void initProperties()
    {

        AppContext.log(messages().msgInitPropsBegin());

        try 
        {
            AppContext.log(messages().msgCreateContext());            
            props = new AppContext();
            // Stores the frame itself so that components holding only the context can reach it.
            props.put("PROP_FRM_AF", this);

            // Each loading step follows the same pattern: log, run, and wrap any exception with
            // its own short tag, so the tag identifies the step that failed.
            try 
            {
                AppContext.log(messages().msgLoadAppProps());
                props.loadAppProperties();

                AppContext.log(messages().msgReadLegacyMode());
                // Read right after the application properties, before any later step can consult
                // it.
                legacyMode = props.isLegacyMode();
            } 
            catch (Exception ex) 
            {
                AppContext.log(messages().msgLoadAppPropsFailed());
                throw ErrorWrapper.wrap("ldAPrp",ex);                
            }

            AppContext.log(messages().msgInitSplash());
            
            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {                       
                        AppContext.log(messages().msgSplashCreate());                        

                        // The helper model must exist before the splash, which is built on it.
                        helperModel = new HelperModel(props);
                        splash = new ProgressSplash(helperModel, AppFrame.this, 0, true);

                        AppContext.log(messages().msgSetIcon());

                        Toolkit kit = Toolkit.getDefaultToolkit();

                        setIconImage(
                                kit.getImage(classLoader.getResource(AppContext.getString("ap6"))));
                        
                    }

                });
            } 
            catch (Throwable t) 
            {
                AppContext.log(messages().msgInitSplashFailed());
                throw ErrorWrapper.wrap("iSW",t);
            }

            AppContext.log(messages().msgInitDefaults());            
            // Defaults are initialized after the application properties and before the user
            // properties load.
            props.initDefaults();

            AppContext.log(messages().msgDefaultsDone());

            try 
            {
                AppContext.log(messages().msgLoadUserProps());
                props.loadUserProperties();
                AppContext.log(messages().msgUserPropsLoaded());
            } 
            catch (Exception ex) 
            {
                AppContext.log(messages().msgLoadUserPropsFailed());
                throw ErrorWrapper.wrap("ldUP",ex);
            }

            AppContext.log(messages().msgInitLookAndFeel());
            
            try 
            {                
                // Applied on the event thread before the actions, menus and layout are created
                // later, so those components are built under the chosen look and feel. The index
                // comes from the stored setting named by lookAndFeelKey.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {  
                        
                        AppContext.log(messages().msgLookAndFeelStart());
                        int i = props.getLookAndFeelIndex(
                                    AppContext.lookAndFeelKey());
                            
                        AppContext.log(messages().msgLookAndFeelIndex() + " " + i);
                        
                        AppContext.applyLookAndFeel(i);
                        AppContext.log(messages().msgLookAndFeelApplied());

                    }

                });
            } 
            catch (Throwable t) 
            {                
                AppContext.log(messages().msgLookAndFeelFailed());
                throw ErrorWrapper.wrap("iLAF",t);
            }

            try 
            {
                AppContext.log(messages().msgLoadMenuProps());
                props.loadMenuProperties();
                AppContext.log(messages().msgMenuPropsLoaded());
            } 
            catch (Exception ex) 
            {
                AppContext.log(messages().msgLoadMenuPropsFailed());
                throw ErrorWrapper.wrap("ldMnP",ex);
            }

            AppContext.log(messages().msgInitSettings());
            props.initSettings();

            AppContext.log(messages().msgInitPaths());
            props.initPaths();

            AppContext.log(messages().msgInitCaches());
            props.initCaches();

            AppContext.log(messages().msgInitFormats());            
            props.initFormats();

            try 
            {
                AppContext.log(messages().msgLoadTextResources());
                props.loadTextResources();
                AppContext.log(messages().msgTextResourcesLoaded());
            } 
            catch (Exception ex) 
            {
                AppContext.log(messages().msgLoadTextResourcesFailed());
                throw ErrorWrapper.wrap("ldTxR",ex);
            }

            AppContext.log(messages().msgInitFrame());            
            
            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        AppContext.log(messages().msgFrameStart());
                        
                        AppContext.log(messages().msgInitBindings());                        
                        props.initBindings();

                        AppContext.log(messages().msgSetTitle());
                        // No file is loaded yet, so the title uses the localized "new.filename"
                        // label; TitleListener rebuilds it later from the admin manager.
                        setTitle(buildTitle(props.localize("new.filename")));
                        AppContext.log(messages().msgSetFocusKeys());                        
                        
                        props.storeFocusTraversalKeys(
                                AppFrame.this.getFocusTraversalKeys(
                                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
                        
                        AppContext.log(messages().msgFrameDone());

                    }

                });
            } 
            catch (Throwable t) 
            {
                AppContext.log(messages().msgInitFrameFailed());
                throw ErrorWrapper.wrap("iFRM_01",t);
            }
                
            AppContext.log(messages().msgStartupChecks());                        
            // This is where licenseManager gets its value, through StartupChecker, and each later
            // step that consults the license depends on it.
            runStartupChecks();

            AppContext.log(messages().msgApplyLicense());
            // The license manager is handed to the context only when licensing is enabled in the
            // properties.
            if (licenseManager != null && props != null
                    && props.isLicenseEnabled()) 
            {
                props.setLicenseManager(licenseManager);
            }

            AppContext.log(messages().msgColumnWidths());
            // An empty list is registered for column widths before restoreTableSettings runs.
            props.put("PR_GNRCTBLE_SVCLWDTHSLST", new ArrayList());

            AppContext.log(messages().msgRestoreTables());
            props.restoreTableSettings();

            AppContext.log(messages().msgGuiOptions());
            props.put("PROP_GUIOM_GOM_NAME",
                    new GuiOptions());

            AppContext.log(messages().msgLoadVersion());

            int vs = props.getInt("ap7.2");
            AppDataVersion av = loadVersion(
                    vs, AppContext.getString("ap7.3"));
            AppContext.log(messages().msgVersionLoaded() + " " + av);
            
            if(av != null) 
            {
                AppContext.log(messages().msgVersionFound());
                AppContext.log(messages().msgStoreVersion());                
                props.put("PROP_MNVRSN", av);
            }

            AppContext.log(messages().msgLoadConverter());
            DataConverter converter = loadDataConverter();
            
            if(converter != null) 
            {
                AppContext.log(messages().msgConverterFound());                
                AppContext.log(messages().msgStoreConverter());                
                props.put("PROP_APPDTACNVRSN", converter);
            }

            AppContext.log(messages().msgNotifyPropsLoaded());
            
            try 
            {
                // The callback runs on the event thread after a splash step, so subclasses can
                // touch components there.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        if (splash != null) 
                            splash.step();

                        AppContext.log(messages().msgPropsLoadedCallback());
                        onPropsLoaded(props);
                        
                        AppContext.log(messages().msgPropsLoadedCallbackDone());
                    }
                });
            } 
            catch (Throwable e) 
            {               
                AppContext.log(messages().msgNotifyPropsLoadedFailed());
                throw ErrorWrapper.wrap("iP", e);            
            }

            AppContext.log(messages().msgCreateAdminManager());
            // Must exist before registerAdvertiser, which both passes it to AdvertiserHelper and
            // registers on it; initialize follows that registration.
            adminManager = new ReportOptions (props);

            AppContext.log(messages().msgRegisterAdvertiser());
            try 
            {
                registerAdvertiser();
                AppContext.log(messages().msgAdvertiserRegistered());
            } 
            catch (Throwable ex) 
            {
                AppContext.log(messages().msgRegisterAdvertiserFailed());
                throw ErrorWrapper.wrap("lDMC",ex);               
            }

            AppContext.log(messages().msgAdminInit());
            
            try 
            {
                adminManager.initialize();
                AppContext.log(messages().msgAdminInitDone());
            } 
            catch (Throwable e) 
            {
                AppContext.log(messages().msgAdminInitFailed());
                throw ErrorWrapper.wrap("aDM.nf", e);
            }

            AppContext.log(messages().msgStoreAdminManager());
            
            props.put(
                    "PROP_ADM_ADM", adminManager);

            AppContext.log(messages().msgInitMenus());
            
            try 
            {
                // These objects are built together on the event thread in a fixed order: the menu
                // factory and frame listeners take the action manager, and the menu manager takes
                // both of them.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        if (splash != null) 
                            splash.step();

                        AppContext.log(messages().msgMenusStart());
                        AppContext.log(messages().msgCreateActions());                        
                        // The action manager is a LicenseInfo; actions are later fetched by key
                        // with getAction and toggled with setActionState.
                        actionManager = new LicenseInfo (props);
                        
                        AppContext.log(messages().msgCreateMenuFactory());                        
                        menuFactory = new MenuFactory (props);
                        
                        AppContext.log(messages().msgCreateFrameListeners());                        
                        FrameListenerFactory frameListeners = new FrameListenerFactory(props, menuFactory, actionManager);

                        if (splash != null) 
                            splash.step();

                        // initialize runs before install, and the installed listeners are kept in
                        // the context under "PROP_MSCA_FRMEMNSTCTR".
                        frameListeners.initialize();
                        frameListeners.install();

                        props.put("PROP_MSCA_FRMEMNSTCTR", frameListeners);

                        if (splash != null) 
                            splash.step();

                        AppContext.log(messages().msgBeforeMenuSetup());
                        // Subclass hook: the frame listeners are installed but menuManager is
                        // still unset at this point, so an override must not use it.
                        beforeMenuSetup();

                        AppContext.log(messages().msgBeforeMenuSetupDone());
                        if (splash != null) 
                            splash.step();

                        AppContext.log(messages().msgCreateMenuManager());
                        menuManager = new AppSettings(props, menuFactory, actionManager);

                        AppContext.log(messages().msgMenuManagerInit());
                        
                        menuManager.initialize();

                        AppContext.log(messages().msgStoreMenuManager());
                        props.put(
                                "PROP_MS_AMS", menuManager);

                        if (splash != null) 
                            splash.step();

                        AppContext.log(messages().msgCreateBuyNow());
                        
                        BuyNowHelper buyNow = new BuyNowHelper(props);

                        props.put(
                                "PROP_ONLNSHP", buyNow);
                        
                        AppContext.log(messages().msgBuyNowInit());                                  
                        
                        buyNow.setAvailable(true);

                        // In trial or expired mode the license items of the menus are enabled.
                        if (licenseManager.isTrialMode()
                                || licenseManager.isExpired()) 
                        {
                            AppContext.log(messages().msgEnableMenus());                            
                            menuManager.enableLicenseItems();
                        }
                        
                        AppContext.log(messages().msgMenusDone());
                    }
                });
            } 
            catch (Throwable e) 
            {
                AppContext.log(messages().msgInitMenusFailed());
                throw ErrorWrapper.wrap("iMNS", e);
            }            
        }
        catch(Throwable e)
        {
            // Each failure above, including those the inner blocks already wrapped with their own
            // tags, is wrapped once more with "iF", so the caller sees that tag outermost.
            AppContext.log(messages().msgInitPropsFailed());
            throw ErrorWrapper.wrap("iF",e);
        }
        
        AppContext.log(messages().msgInitPropsEnd());
    }

    /**
     * Synchronized together with isReady and setWindowShown, because these flags are set and read
     * from both the startup thread and the event thread.
     */
    public synchronized void setReady(boolean rd)
    {
        this.ready = rd;
    }

    public synchronized boolean isReady() 
    {
        return this.ready;
    }

    public synchronized void setWindowShown(boolean m) 
    {
        this.windowShown = m;
    }

    /**
     * Runs StartupChecker on the calling thread; it sets licenseManager and the jar connections on
     * this frame. Anything that escapes the checker's own handling is wrapped with "cAR".
     */
    private void runStartupChecks() throws Exception
    {
        this.startupChecker = new StartupChecker(this);
        
        try 
        {
            AppContext.log(messages().msgStartupChecksRun());
            
            this.startupChecker.runChecks();
            AppContext.log(messages().msgStartupChecksDone());
            
        } 
        catch (Throwable e) 
        {
            AppContext.log(messages().msgStartupChecksFailed());
            throw ErrorWrapper.wrap("cAR",e);
        }
    }

    /**
     * Compares the version and build saved in the "app.0" preferences with the configured ones
     * from "ap8" and "ap9", then takes one of three branches. A release start shows the welcome
     * dialog only for a registered, active license; a first install happens when both saved values
     * are "0"; any other case is an upgrade. Cancelling any of these dialogs calls AppUtils.exit
     * with -1. After an install or upgrade the configured pair is saved, and the startup counter
     * rises on every call.
     */
    private void handleVersionCheck()
    {
        String versionConfigKey = props.getString("ap8");
        String buildConfigKey = props.getString("ap9");

        boolean versionUpdated = false;

        String licensePrefix = (String)props.get("PROP_LK_NLK");
        
        AppContext.log(messages().msgLicensePrefix() + licensePrefix);

        // registered is true only when the value stored under "PROP_LK_NLK" is that same text;
        // null or any other value makes it false.
        boolean registered = "PROP_LK_NLK".equals(licensePrefix);

        // Both saved values come from the "app.0" preferences under the key names held in "up1"
        // and "up2".
        String versionCurrentKey = props.getPreference("app.0",props.getString("up1"));

        String buildCurrentKey = props.getPreference("app.0",props.getString("up2"));

        // A missing or empty stored version or build becomes "0". A fresh profile therefore
        // reaches the first-install branch, unless the configured version itself is at or below
        // "0".
        if (versionCurrentKey == null || versionCurrentKey.length() == 0) 
            versionCurrentKey = "0";    

        if (buildCurrentKey == null || buildCurrentKey.length() == 0) 
            buildCurrentKey = "0";
        
        AppContext.log(messages().msgStoredVersion() + "v=" + versionCurrentKey + "b=" + buildCurrentKey);

        // The stored (version, build) pair is compared with the configured pair, version first,
        // part by part as numbers. For example, "10" comes after "9". release is true when the
        // stored pair is at or past the configured one.
        boolean release =
            (RenewalDialog.compare(versionCurrentKey, versionConfigKey) >= 0 &&
            (RenewalDialog.compare(versionCurrentKey, versionConfigKey) != 0 ||
            RenewalDialog.compare(buildCurrentKey, buildConfigKey) >= 0));

        if (release) 
        {
            // A release start with a trial, expired or unregistered license shows nothing and
            // leaves versionUpdated false, so no version preferences are written.
            if (registered 
                    && !licenseManager.isTrialMode() 
                    && !licenseManager.isExpired()) 
            {
                AppContext.log(messages().msgWelcomeNeeded());
                
                AppContext.log(messages().msgShowWelcome());
                
                try 
                {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        
                        public void run() {
                            
                            AppContext.log(messages().msgWelcomeCreate());
                            
                            welcomeDialog = new WelcomeDialog(props,AppFrame.this);

                            AppContext.log(messages().msgWelcomeCreated());
                            AppContext.log(messages().msgWelcomeCloseSplash());
                            
                            // The splash is closed before the dialog opens; launch's finally block
                            // then finds it null.
                            if(splash != null) 
                            {
                                splash.closeSplash();
                                splash = null;
                            }
                            AppContext.log(messages().msgWelcomeShow());
                            welcomeDialog.show();
                            AppContext.log(messages().msgWelcomeClosed());
                        }
                    });
                } 
                catch (Throwable e) 
                {
                    AppContext.log(messages().msgWelcomeFailed());
                    throw ErrorWrapper.wrap("abcD",e);
                }

                // isCancelled is read only after invokeAndWait has returned, that is, after show()
                // returned on the event thread.
                if (welcomeDialog.isCancelled()) 
                {
                    AppContext.log(messages().msgWelcomeCancelled());
                    welcomeDialog = null;
                    AppUtils.exit(props, -1);
                }
                welcomeDialog = null;                
            }         
        }
        else if ("0".equals(versionCurrentKey)
            && "0".equals(buildCurrentKey)) 
        {
            // Reached only when release is false. Example: with no saved values both become "0";
            // against a configured version "2.1" and build "5" the comparison is below zero, so
            // release is false and this branch runs.
            AppContext.log(messages().msgFirstInstall());
            
            // Records the install time in milliseconds under the key named by "up0".
            props.setPreference("app.0", props.getString("up0"), String.valueOf(System.currentTimeMillis()));

            final boolean showFeatures = props.getFlag("ap23");
            final boolean showRegister = props.getFlag("ap24");

            AppContext.log(messages().msgShowRegistration());

            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() {
                    
                    public void run() {
                        AppContext.log(messages().msgRegistrationCreate());

                        registrationDialog = new RegistrationWizard (props, AppFrame.this, registered, showFeatures, showRegister);
                        AppContext.log(messages().msgRegistrationCreated());
                        
                        AppContext.log(messages().msgRegistrationCloseSplash());
                        
                        if(splash != null) 
                        {
                            splash.closeSplash();
                            splash = null;
                        }

                        AppContext.log(messages().msgRegistrationShow());
                        registrationDialog.show();
                        AppContext.log(messages().msgRegistrationClosed());
                    }
                });
            } 
            catch (Throwable e) 
            {
                AppContext.log(messages().msgRegistrationFailed());
                throw ErrorWrapper.wrap("wD",e);
            }

            if (registrationDialog.isCancelled()) 
            {
                AppContext.log(messages().msgRegistrationCancelled());            
                registrationDialog = null;
                AppUtils.exit(props, -1);
            }

            // showMainWindow reads this flag to take the setup, help and admin-preparation path
            // instead of the renewal and trial checks.
            props.setFirstRun(true);
            registrationDialog = null;
            
            versionUpdated = true;
        }
        else
        {            
            // Upgrade: the saved pair is below the configured one but is not both "0". Example:
            // saved "2.0"/"7" against configured "2.1"/"3" compares below zero on the version
            // alone, so this branch runs.
            AppContext.log(messages().msgUpgradeNeeded());
            boolean registering;
            
            // A trial or expired license opens the wizard as not registering, whatever registered
            // says.
            if (licenseManager.isTrialMode() || licenseManager.isExpired()) 
                registering = false;
            else 
                registering = registered;
            
            final boolean lRegistering = registering;            
            final boolean showFeatures = props.getFlag("ap23");
            
            AppContext.log(messages().msgShowUpgrade());
            
            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        AppContext.log(messages().msgUpgradeCreate());

                        upgradeDialog = new UpgradeWizard(props, AppFrame.this, lRegistering, showFeatures);                                                
                        
                        AppContext.log(messages().msgUpgradeCreated());
                        AppContext.log(messages().msgUpgradeCloseSplash());
                        
                        if(splash != null) 
                        {
                            splash.closeSplash();
                            splash = null;
                        }
                        
                        AppContext.log(messages().msgUpgradeShow());
                        upgradeDialog.show();                        
                        AppContext.log(messages().msgUpgradeClosed());
                    }
                });
            } 
            catch (Throwable e) 
            {
                AppContext.log(messages().msgUpgradeFailed());
                throw ErrorWrapper.wrap("uD",e);
            }
            
            if (upgradeDialog.isCancelled()) 
            {
                AppContext.log(messages().msgUpgradeCancelled());
                upgradeDialog = null;
                AppUtils.exit(props, -1);
            }

            versionUpdated = true;
            upgradeDialog = null;
        }

        // Saving the configured version and build means the next start with the same configuration
        // compares equal and takes the release branch. The update time is stored under "up3", and
        // the update counter under "up4" grows by one.
        if (versionUpdated) 
        {
            props.setPreference("app.0", props.getString("up3"), String.valueOf(System.currentTimeMillis()));
            props.setPreference("app.0", props.getString("up1"), versionConfigKey);
            props.setPreference("app.0", props.getString("up2"), buildConfigKey);

            long releaseCount = props.getLongPreference("app.0", props.getString("up4"));
            props.setPreference("app.0", props.getString("up4"), String.valueOf(++ releaseCount));
        }

        // Counts every call, whichever branch ran: the value under the key named by "up5" is read,
        // incremented and written back.
        long startupCount = props.getLongPreference("app.0", props.getString("up5"));

        props.putPreference("app.0", props.getString("up5"), String.valueOf(++ startupCount) , true);
        
        AppContext.log(messages().msgVersionCheckDone());
    }

    /**
     * Runs buildLayout on the event thread and waits for it; any failure is wrapped with "stApp",
     * the same tag showMainWindow uses.
     */
    private void initLayoutOnEdt()
    {
        AppContext.log(messages().msgLayoutOnEdt());
        
        try 
        {
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    AppContext.log(messages().msgBuildLayout());
                    buildLayout();

                    AppContext.log(messages().msgLayoutBuilt()); 
                    
                    AppContext.log(messages().msgLayoutOnEdtDone());
                }

            });
        } 
        catch (Throwable e) 
        {                
            AppContext.log(messages().msgLayoutOnEdtFailed());
            throw ErrorWrapper.wrap("stApp",e);
        }        
    }

    /**
     * Expects to run on the event thread after initProperties, since it uses the context, the
     * splash and menuManager. It builds the workspace, status bar and main panel, registers the
     * file list and file chooser, sets the file action mode, adds the close listener, enables the
     * menus when ready, adds the admin listeners and finally installs the menu bar and content.
     * Each stage wraps its own failures with a separate tag.
     */
    public void buildLayout()
    {
        AppContext.log(messages().msgBuildLayoutStart());        

        AppContext.log(messages().msgCreateAppPanel());

        try 
        {
            // createAppPanel is the factory subclasses can override; the workspace is initialized
            // only after a splash step and is then stored under "PROP_APP_PANEL".
            appPanel = createAppPanel(props);

            AppContext.log(messages().msgAppPanelCreated());
            
            if(splash != null) 
                splash.step();

            AppContext.log(messages().msgAppPanelInit());
            appPanel.initialize();

            AppContext.log(messages().msgStoreAppPanel());
            
            props.put("PROP_APP_PANEL", appPanel);
            
        } catch (Throwable e) {
            AppContext.log(messages().msgAppPanelFailed());
            throw ErrorWrapper.wrap("aPN",e);
        }

        if(splash != null) 
            splash.step();

        try 
        {
            AppContext.log(messages().msgCreateStatusBar());
            statusLabel = new JLabel();
            statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
            // clearStatus puts a single space through setStatus, so statusLabel has to exist
            // before this call.
            clearStatus();
           
            AppContext.log(messages().msgCreateStatusPanel());
            statusPanel = new JPanel();

            statusPanel.setBorder(BorderFactory.createCompoundBorder(
                    new EmptyBorder(1, 1, 1, 1), BorderFactory.createLoweredBevelBorder()));
            
            statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            statusPanel.add(statusLabel);

            AppContext.log(messages().msgCreateMainPanel());
            mainPanel = new JPanel(new BorderLayout());            
            // The toolbar goes north, the workspace in the center and the status bar south.
            mainPanel.add(menuManager.getToolBar(), BorderLayout.NORTH);            
            mainPanel.add(appPanel, BorderLayout.CENTER);
            mainPanel.add(statusPanel, BorderLayout.SOUTH);
        } 
        catch (Throwable e) 
        {
            throw ErrorWrapper.wrap("mSCR",e);
        }

        try 
        {
            props.initFileList();
        } 
        catch (Throwable e) 
        {
            throw ErrorWrapper.wrap("fFL",e);
        }

        if(splash != null) 
            splash.step();

        try 
        {
            AppContext.log(messages().msgCreateFileChooser());
            
            JFileChooser chooser = null;
            String userDataDir = props.getUserSetting("user.data.dir");
            
            AppContext.log(messages().msgUserDataDir() + " " + userDataDir);
            
            if(splash != null) 
                splash.step();
            
            // A null or empty "user.data.dir" setting gives a default chooser; otherwise the
            // chooser is created for that folder.
            if(userDataDir == null || "".equals(userDataDir)) 
            {
                AppContext.log(messages().msgDefaultChooser());
                chooser = AppUtils.createFileChooser();
            }
            else 
            {   
                AppContext.log(messages().msgChooserForDir());
                chooser = AppUtils.createFileChooserFor(userDataDir);
            }
            
            // A null chooser becomes an exception, so the catch below wraps it with "flCHS"
            // instead of storing null.
            if(chooser == null) 
            {
                AppContext.log(messages().msgChooserMissing());
                throw new RuntimeException("F.fCC fC null");
            }
            
            props.put("PROP_ADM_FC", chooser);    
           
            AppContext.log(messages().msgChooserStored());
        } 
        catch (Throwable e) 
        {                
            AppContext.log(messages().msgFileChooserFailed());
            throw ErrorWrapper.wrap("flCHS",e);
        }
        
        if(splash != null) 
            splash.step();
        
        AppContext.log(messages().msgEnableFileActions());         
        
        try 
        {
            menuManager.setFileActionMode(1);
        } 
        catch (Throwable e) 
        {
            throw ErrorWrapper.wrap("eAFCH",e);
        }

        AppContext.log(messages().msgAddWindowListener());

        // Combined with DO_NOTHING_ON_CLOSE from launch, clicking close calls
        // AppUtils.requestClose instead of disposing the frame.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) 
            {
                AppUtils.requestClose(props);
            }
        });    

        try 
        {
            // ready can already be true here, for example after StartupChecker handled a
            // SetupException; the menus are then enabled before the window is shown.
            if(isReady()) 
            {
                AppContext.log(messages().msgReadyEnableMenus());            
                menuManager.enableMenus();
            }
        } 
        catch (Throwable e) 
        {
            throw ErrorWrapper.wrap("aEO",e);
        }
        
        if(splash != null) 
            splash.step();
        
        AppContext.log(messages().msgAddAdminListeners()); 
        
        try 
        {
            addAdminListeners();
        }
        catch(Throwable e)
        {        
            throw ErrorWrapper.wrap("sDAL",e);
        }
        
        try 
        {
            AppContext.log(messages().msgSetMenuBar());
            // The menu bar and main panel are installed last, after every part they contain has
            // been built.
            setJMenuBar(menuManager.getMenuBar());
            getContentPane().add(mainPanel);
        } 
        catch (Throwable e) 
        {
            throw ErrorWrapper.wrap("initFRM",e);
        }

        AppContext.log(messages().msgLayoutBuilt());
    }

    /**
     * On the event thread, starts the assistant, applies the license to the menus, and sizes and
     * shows the frame. It then runs the license-driven actions, followed by either the first-run
     * path or the renewal, trial and admin-restore steps, and ends with "MA_VOA" enabled.
     */
    private void showMainWindow()
    {
        AppContext.log(messages().msgShowWindow());
        
        try 
        {
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    AppContext.log(messages().msgWindowRunStart());                    
                    AppContext.log(messages().msgStartAssistant());

                    // By now launch's finally block has closed the splash, which startAssistant
                    // requires.
                    startAssistant();

                    menuManager.applyLicense(licenseManager);
                    menuManager.updateLicenseItems(licenseManager);

                    AppContext.log(messages().msgPackFrame());
                    // pack uses the overridden getPreferredSize, which returns the maximum window
                    // bounds. In packed mode the frame is shown and then packed again; otherwise
                    // it is maximized before it becomes visible.
                    pack();                    
                    
                    if(AppContext.isPackedWindow()) 
                    {
                        AppContext.log(messages().msgShowPacked());
                        setVisible(true);
                        pack();
                    }
                    else 
                    {
                        AppContext.log(messages().msgShowMaximized());
                        setExtendedState(JFrame.MAXIMIZED_BOTH);
                        setVisible(true);
                    }                    
                    
                    AppContext.log(messages().msgCheckNotice());
                    
                    // The notice shows only when ready is already true, for example after
                    // StartupChecker handled a SetupException, and the license needs attention.
                    if(isReady()
                            && licenseManager.needsAttention()) 
                    {
                        AppContext.log(messages().msgCreateNotice());                        
                        NoticeDialog notice = new NoticeDialog(props, AppFrame.this);
                        
                        AppContext.log(messages().msgShowNotice());
                        notice.show();                        
                        
                        AppContext.log(messages().msgNoticeClosed());
                    }                                                          
                    
                    // At most one of three cases runs the "MA_HLRGSDTLS" action. An expired
                    // license also marks the frame ready and enables the menus. A trial that is
                    // not activated does so only when getDaysLeft is negative, so -1 enables them
                    // and 0 does not. The third case is an activated license with a renewal due.
                    if(licenseManager.isExpired()) 
                    {
                        setReady(true);
                        menuManager.enableMenus();
    
                        Action licenseAction = actionManager.getAction(
                        "MA_HLRGSDTLS");
                        // Inside this Runnable, this and hashCode() refer to the Runnable, not the
                        // frame, so it becomes the event's source and id; the same holds for the
                        // events built below.
                        licenseAction.actionPerformed(new ActionEvent (this, hashCode(), "aS"));
                    }                        
                    else if(licenseManager.isTrialMode()
                                && !licenseManager.isActivated()) 
                    {                               
                        if(licenseManager.getDaysLeft() < 0) 
                        {
                            setReady(true);                    
                            menuManager.enableMenus();
                        }
                        Action licenseAction = actionManager.getAction(
                        "MA_HLRGSDTLS");
                        licenseAction.actionPerformed(new ActionEvent (this, hashCode(), "aS"));
                    }
                    else if(licenseManager.isActivated()
                                && licenseManager.isRenewalDue()) 
                    {                                                  
                        Action licenseAction = actionManager.getAction("MA_HLRGSDTLS");
                        licenseAction.actionPerformed(new ActionEvent (this, hashCode(), "aS"));                        
                    }                                        
                    
                    AppContext.log(messages().msgCheckFirstRun());
                    
                    // The first-run flag is set by handleVersionCheck on a fresh install. The
                    // "ap29.2" flag decides whether the setup dialog shows before the "MA_VOA"
                    // action, admin preparation, the help topic and the "MA_HCA" action run.
                    if(props.isFirstRun()) 
                    {
                        if(props.getFlag("ap29.2")) 
                        {   
                            AppContext.log(messages().msgCreateSetupDialog());
                            SetupDialog setupDialog = new SetupDialog(props, AppFrame.this);
                            
                            AppContext.log(messages().msgShowSetupDialog());
                            setupDialog.show();
                            setupDialog = null;
                            AppContext.log(messages().msgSetupDialogClosed());
                        }                                                
                        
                        Action voAction = actionManager.getAction("MA_VOA");
                                                
                        voAction.actionPerformed(
                                new ActionEvent (this, hashCode(), ""));
                        ReportOptions admDesc = (ReportOptions)props.get("PROP_ADM_ADM");
                        
                        AppUtils.prepareAdmin(props, admDesc);
                        
                        HelpLauncher.showTopic(props, "wheretostart.html", HelpLauncher.defaultMode);
                        
                        Action helpAction = actionManager.getAction("MA_HCA");
                        
                        helpAction.actionPerformed(
                                new ActionEvent (this, this.hashCode(), ""));
                        
                    }
                    else 
                    {   
                        // On other starts, the renewal check runs when RenewalDialog.isDue says
                        // so, then the trial action runs when TrialDialog.shouldShow allows, and
                        // the admin state is restored last.
                        if(RenewalDialog.isDue(props)) 
                        {
                            Action ckRenewalAction = actionManager.getAction("MA_CHKFRNWRLS");
                            
                            ckRenewalAction.actionPerformed(
                                    new ActionEvent (this, hashCode(), "START"));
                        }
                        
                        AppContext.log(messages().msgRenewalChecked());
                                                
                        if(!props.isFirstRun() 
                                && TrialDialog.shouldShow(props)) 
                        {
                            AppContext.log(messages().msgTrialAction());
                            Action trialDateAction = actionManager.getAction("MA_HTOTDA");
                            
                            AppContext.log(messages().msgTrialRun());
                            trialDateAction.actionPerformed(new ActionEvent (this, hashCode(), ""));
                            AppContext.log(messages().msgTrialDone());
                        }                        
                        
                        AppContext.log(messages().msgRestoreAdmin());                        
                        AppUtils.restoreAdmin(props, adminManager);
                    }
                    
                    AppContext.log(messages().msgUpdateVoa());
                    // Reached on both paths, so "MA_VOA" ends up enabled either way.
                    updateVoaAction();
                    
                    if(AppContext.isPackedWindow())
                    {   
                        AppContext.log(messages().msgRepack());
                        // Packed mode packs once more after the actions and dialogs above.
                        pack();
                    }      
                    
                    AppContext.log(messages().msgShowWindowEnd());                    


                }
            });
        } 
        catch (Throwable e) 
        {
            AppContext.log(messages().msgShowWindowFailed());
            throw ErrorWrapper.wrap("stApp",e);
        }
    }    
    
    /**
     * adminManager must already exist; initProperties calls this before adminManager.initialize.
     */
    public void registerAdvertiser()
    {        
        AdvertiserHelper adh = new AdvertiserHelper(props, adminManager);
        
        adminManager.register(
                "PROP_05_ADVRS_DMC_NM",  adh);
    }
    
    /**
     * Empty hook called on the event thread during menu setup, before menuManager exists.
     */
    public void beforeMenuSetup()
    {
//      default method, client may override this        
    }   
    
    /**
     * Takes effect at most once: it needs the splash gone and helperModel still set, and it clears
     * helperModel at the end. It turns the assistant on, stores the AboutDialog under "PROP_AD_AD"
     * and enables the "MA_HAA" action.
     */
    private void startAssistant()
    {
        if(splash == null 
                && helperModel != null) 
        {
            helperModel.setAssistantActive(true);
            
            AboutDialog aboutDlg = new AboutDialog(props, helperModel, this);            
            props.put("PROP_AD_AD", aboutDlg);
                                  
            actionManager.setActionState("MA_HAA", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
            helperModel = null;
        }            
    }
    
    public void updateVoaAction()
    {
        actionManager.setActionState("MA_VOA", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
    }
    
    /**
     * Builds the dialog that belongs to the given context key and stores it under that same key;
     * an unknown name does nothing. Being synchronized on the frame, concurrent calls run one at a
     * time, but each call creates a new instance and replaces any earlier one. Only HelpLauncher
     * failures are wrapped, with "lOD HD"; the others propagate as thrown.
     */
    public synchronized void createDialog(String name)
    {
        if ("PROP_HD_HD".equals(name)) 
        {
            try 
            {
                HelpLauncher helpLauncher = new HelpLauncher(props, this);
                props.put("PROP_HD_HD", helpLauncher);
            } 
            catch (Throwable t) 
            {
                throw ErrorWrapper.wrap("lOD HD",t);                
            }            
        }
        else if ("PROP_TPOTDD_TPOTDD".equals(name)) 
        {
            TrialDialog trialDialog = new TrialDialog(props, this);
            props.put(
                    "PROP_TPOTDD_TPOTDD", trialDialog);
        }
        else if ("PROP_RGSENDLG".equals(name)) 
        {
            LicenseDialog licenseDialog = new LicenseDialog(props, this);
            props.put(
                    "PROP_RGSENDLG", licenseDialog);
        }
        else if ("PROP_OED_OD".equals(name)) 
        {
            TransactionEditor editor = new TransactionEditor(props, this);
            props.put(
                    "PROP_OED_OD", editor);
        }  
        else if ("PROP_BYT_BYRTLS".equals(name)) 
        {
            AccountDialog accountDialog = new AccountDialog(props, this);
            props.put("PROP_BYT_BYRTLS", accountDialog);
        }  
        else if ("PROP_GTTNGSTRTDLG".equals(name)) 
        {
            StartupSettingsDialog startupSettings = new StartupSettingsDialog(props, this);            
            props.put("PROP_GTTNGSTRTDLG", startupSettings);
        }  
        else if ("PROP_CHKFRNWRLSDLG".equals(name)) 
        {
            RenewalDialog renewalDialog = new RenewalDialog(props, this);            
            props.put("PROP_CHKFRNWRLSDLG", renewalDialog);
        }
    }  
    
    public void setStatus(String msg) 
    {
        // statusLabel is created in buildLayout, so this works only once the layout exists.
        statusLabel.setText(msg);
    }

    public void clearStatus() 
    {
        setStatus(" ");
    }
    
    /**
     * Overridable factory used by buildLayout; the default builds an AppWorkspace on the given
     * context.
     */
    public AppWorkspace createAppPanel(AppContext props)
    {        
        return new AppWorkspace (props);
    }
    
    /*
     * Listeners for property changes of the admin beans
     */
    
    public void addAdminListeners()
    {
        // Changes of the "BEAN_ADM_F" bean refresh the title through TitleListener, and changes of
        // "BEAN_ADM_FOOS" enable or disable "MA_FSA" through ActionStateListener.
        adminManager.getBeanManager().addBeanListener(
                "BEAN_ADM_F", new TitleListener(this));

        adminManager.getBeanManager().addBeanListener(
                "BEAN_ADM_FOOS", new ActionStateListener(this));
    }

    /**
     * Joins the configured name under "ap5" and the label with " - "; a name "Ledger" and a label
     * "Report1" give "Ledger - Report1".
     */
    public String buildTitle(String label)
    {
        StringBuffer buf = new StringBuffer();

        return buf.append(props.getString("ap5"))
                .append(" - ")
                .append(label).toString();
    }
    
    /**
     * Runs on the daemon thread started by launch. When the "ap4" flag is set, it checks the
     * secondary jar and then the main jar. A CheckFailedException is reported in a dialog posted
     * to the event thread; other throwables are only logged.
     */
    private void verifySignatures()
    {
        try 
        {
            AppContext.log(messages().msgVerifyJars());
            
            // checks that the application jars are complete and signed with the expected certificate
            jarVerifier = new StartupCheck() {

                public void runChecks() throws CheckFailedException 
                {
                    if (props.hasFlag("ap4")) 
                    {
                        String certificateAlgorithm = props.getString("ab127");
                        String messageDigestAlgorithm = props.getString("ab126");
                        String supportedSignerName1 = props.getString("ab120");
                        String supportedSignerName2 = props.getString("ab121");
                        String supportedSignerName3 = props.getString("ab122");
                        String alternateSignerName = props.getString("ab125");
                        String delims = props.getString("ab124");
                        // The expected digest string is the "ab125" value, which also names the
                        // digest algorithm, followed by each "ab123.<i>" value with the "ab124"
                        // delimiter in front, for i = 0, 1, 2 and so on. str starts as a space so
                        // the loop runs at least once, and it stops at the first index whose
                        // getString returns null.
                        StringBuffer buf = new StringBuffer(alternateSignerName);
                        String str = " ";
                        int i = 0;                        
                        
                        while (str != null) 
                        {                            
                            str = props.getString("ab123." + i);
                            
                            if (str != null) 
                                buf.append(delims).append(str);
                            
                            i++;
                        }
                        
                        String customSignerNames = buf.toString();
                        // stage is set before each jar, so a failure in the secondary jar reaches
                        // the dialog as 1 and only a main-jar failure as 0.
                        stage = 1;
                        verifyJar(secondaryJarConnection, certificateAlgorithm,
                                messageDigestAlgorithm, 
                                supportedSignerName1,
                                supportedSignerName2,
                                supportedSignerName3,
                                customSignerNames,
                                alternateSignerName);
                        
                        stage = 0;
                        
                        verifyJar(mainJarConnection, certificateAlgorithm,
                                messageDigestAlgorithm, 
                                supportedSignerName1,
                                supportedSignerName2,
                                supportedSignerName3,
                                customSignerNames,
                                alternateSignerName);
                        
                        AppContext.log(messages().msgJarsVerified());                        
                    }    
                    else 
                    {
                        AppContext.log(messages().msgVerificationSkipped());
                    }
                    
                    AppContext.log(messages().msgVerificationDone());
                }                

                // Rejects the jar unless all of these hold: it opens and has a manifest; every
                // per-entry manifest section names an existing entry; the entries named
                // supportedSignerName2 and supportedSignerName3 exist; every jar entry is either
                // in the manifest or one of the five extra names; each entry reads fully without a
                // SecurityException; and every certificate of a signed entry has the expected
                // digest string.
                private void verifyJar(JarURLConnection jarConn,
                                       String certificateAlgorithm,
                                       String messageDigestAlgorithm,
                                       String supportedSignerName1,
                                       String supportedSignerName2,
                                       String supportedSignerName3,
                                       String customSignerNames,
                                       String alternateSignerName)
                                        throws CheckFailedException 
                {
                    JarFile jarFile = null;
                    Manifest jarManifest = null;

                    AppContext.log(messages().msgVerifyJar() + " " + stage);
                    
                    try 
                    {
                        jarFile = jarConn.getJarFile();
                                                
                        if (jarFile == null) 
                            throw new CheckFailedException(props.getString("fe9"));
                    } 
                    catch (IOException e) 
                    {
                        throw new CheckFailedException(props.getString("fe10"));
                    }

                    AppContext.log(messages().msgReadManifest());                    
                    
                    try 
                    {
                        jarManifest = jarFile.getManifest();
                        if (jarManifest == null) 
                        {
                            throw new CheckFailedException(props.getString("fe11"));
                        }
                    } 
                    catch (IOException e) 
                    {
                        throw new CheckFailedException(props.getString("fe12"));
                    }

                    // Keys of the manifest's per-entry sections; these are the entries the loop
                    // below expects to find.
                    Set entriesWithSignatures = jarManifest.getEntries().keySet();
                    
                    // Every entry listed in the manifest must exist in the jar
                    Iterator eachSigner = null;

                    if (entriesWithSignatures == null) 
                    {
                        throw new CheckFailedException(
                                props.getString("fe14") + " * ");
                    }
                    else 
                    {
                        eachSigner = entriesWithSignatures.iterator();
                        String name;
                        
                        while (eachSigner.hasNext()) {

                            name = (String) eachSigner.next();
                            
                            if (jarFile.getEntry(name) == null) 
                            {
                                throw new CheckFailedException(
                                        props.getString("fe14") + "\"" + name + "\"");
                            }
                        }
                    }

                    if (jarFile.getEntry(supportedSignerName2) == null) 
                    {
                        throw new CheckFailedException(
                                props.getString("fe15") + supportedSignerName2);
                    }
                    
                    if (jarFile.getEntry(supportedSignerName3) == null) 
                    {
                        throw new CheckFailedException(
                                props.getString("fe15") + supportedSignerName3);
                    }

                    InputStream entryStream;
                    Certificate[] entryCertificates;
                    JarEntry currentEntry;

                    for (Enumeration jarEntries = jarFile.entries(); jarEntries.hasMoreElements();) 
                    {
                        currentEntry = (JarEntry) jarEntries.nextElement();

                        // An entry not named in the manifest is allowed only under one of the five
                        // names passed in, compared exactly.
                        if (!entriesWithSignatures.contains(currentEntry.getName())
                              && !currentEntry.getName().equals(supportedSignerName1)
                              && !currentEntry.getName().equals(supportedSignerName2)
                              && !currentEntry.getName().equals(messageDigestAlgorithm)
                              && !currentEntry.getName().equals(certificateAlgorithm)
                              && !currentEntry.getName().equals(supportedSignerName3)) 
                        {
                            throw new CheckFailedException(
                                    props.getString("fe16") + currentEntry.getName());
                        }

                        try 
                        {
                            // Reading an entry to its end is what makes JarFile check its digest
                            // against the signature, and getCertificates returns the signers only
                            // after that.
                            entryStream = jarFile.getInputStream(currentEntry);

                            // Read in each jar entry. A security exception will
                            // be thrown if a signature/digest check fails.

                            while (entryStream.read() != -1) 
                                ;

                            entryStream.close();

                            entryCertificates = currentEntry.getCertificates();
                            // The encoded bytes of each certificate are digested and must equal
                            // customSignerNames exactly, so any certificate with a different
                            // digest fails the whole entry.
                            if (entryCertificates != null) 
                            {
                                for(int i = 0; i < entryCertificates.length; i++)
                                {
                                    byte[] bytes = entryCertificates[i].getEncoded();

                                    if (!customSignerNames.equals(digestOf(bytes, alternateSignerName))) {
                                        throw new CheckFailedException(
                                                props.getString("fe17") + currentEntry.getName()
                                                + " " + digestOf( bytes ,alternateSignerName));
                                    }
                                }
                            }
                            else 
                            {
                                // An entry without certificates passes only under one of the five
                                // names, so a manifest-listed entry without a signature fails with
                                // "fe18".
                                if (!currentEntry.getName().equals(supportedSignerName1)
                                      && !currentEntry.getName().equals(supportedSignerName2)
                                      && !currentEntry.getName().equals(messageDigestAlgorithm)
                                      && !currentEntry.getName().equals(certificateAlgorithm)
                                      && !currentEntry.getName().equals(supportedSignerName3)) 
                                {
                                    throw new CheckFailedException(
                                            props.getString("fe18") + currentEntry.getName());
                                }
                            }
                        } 
                        catch (SecurityException se) 
                        {
                            throw new CheckFailedException(
                                    props.getString("fe20") + se.getMessage());
                        } 
                        catch (IOException e) 
                        {
                            throw new CheckFailedException(
                                    props.getString("fe21") + e.getMessage());
                        } 
                        catch (CertificateEncodingException ce) 
                        {
                            throw new CheckFailedException(
                                    props.getString("fe22") + ce.getMessage());
                        }

                        try 
                        {
                            // Pauses 25 ms after each entry, so a jar with 400 entries takes at
                            // least 10 seconds. An interrupt only cuts one pause short, and the
                            // loop goes on.
                            Thread.sleep(25);
                        } 
                        catch (InterruptedException e) 
                        {
                            // ignore
                        }
                    }
                    
                    AppContext.log(messages().msgJarVerified());
                }
                
                // Produces the algorithm name and a colon, then the digest bytes as two-digit
                // uppercase hex separated by colons; digest bytes 0x0A and 0xFF end in "0A:FF". If
                // the algorithm is unknown or anything else fails, the result is the exception's
                // text instead.
                private String digestOf(byte[] bytes, String algorithm)
                {
                    MessageDigest md = null;
                    StringBuffer msg = new StringBuffer( "" );
                    try 
                    {
                        msg.append( algorithm ).append( ":" );

                        // Obtain a message digest object.
                        md = MessageDigest.getInstance(algorithm);

                        // Calculate the digest for the given bytes.
                        md.update(bytes);

                        byte[] hash = md.digest();

                        for (int i = 0; i < hash.length; i++) 
                        {
                            if (i != 0) 
                                msg.append(":");
                            
                            // The mask maps a negative byte into 0..255, so -1 becomes 255 and
                            // prints "ff"; a one-digit value such as 10 ("a") gets a leading "0".
                            int lInt = (int)hash[i] & 0xff;
                            String index = Integer.toHexString( lInt );
                            
                            if ( index.length() == 1 ) 
                                msg.append( "0" );
                            
                            msg.append(index.toUpperCase());
                        }
                        
                    } 
                    catch (Exception e) 
                    {
                        msg = new StringBuffer(e.toString());
                    } 
                    finally 
                    {
                        return msg.toString();
                    }                    
                }
            };                
                   
            try 
            {
                jarVerifier.runChecks();
            } 
            catch (final CheckFailedException failure) 
            {
                AppContext.log(messages().msgVerificationFailed());
                
                // Posted with invokeLater, so the verification thread does not wait for the
                // dialog. stage selects the message: 0 uses "fe23", and 1 uses "fe31" with the
                // legacy-mode text.
                SwingUtilities.invokeLater(new Runnable() {

                    public final void run() 
                    {
                        switch (stage) 
                        {
                            case 0:
                                ErrorReporter.showErrorDialog (AppFrame.this, props, 
                                        props.formatMessage
                                        ("app.0", props.getString("fe23"), new String[] { props.getString("ap5.1") }),
                                        failure, props.getString("ap5"),true, splash, 3);
                                
                                break;
                                
                            case 1:
                                ErrorReporter.showErrorDialog (AppFrame.this, props, 
                                        props.formatMessage
                                        ("app.0", props.getString("fe31"), new String[] {
                                                props.getString("ap5.1"), 
                                                props.localizeIn("app.0", legacyMode ? props.getString("fe30.01") : props.getString("fe30.00")) }), 
                                                failure, props.getString("ap5"), true, splash, 3);
                                
                                break;
                        }                        
                    }        
                } ); //END: SwingUtilities.invokeLater
            } 
            catch (Throwable e) 
            {
                AppContext.log(messages().msgVerificationError());
            }
        } 
        catch (Throwable error) 
        {
            throw error;
        }
    }
    
    /**
     * Returns the usable screen area of the local graphics environment, so pack() sizes the frame
     * to it; getMaximumSize returns the same bounds.
     */
    public Dimension getPreferredSize()
    {
        Rectangle maximumWindowBounds = graphicsEnvironment.getMaximumWindowBounds();
        
        return new Dimension(maximumWindowBounds.width, 
            maximumWindowBounds.height);
    }
    
    public Dimension getMaximumSize()
    {               
        Rectangle maximumWindowBounds = graphicsEnvironment.getMaximumWindowBounds();
        
        return new Dimension(maximumWindowBounds.width,
                maximumWindowBounds.height);
    }    
    
    /**
     * Static, so StartupChecker and the anonymous classes can log without holding a frame.
     */
    public static Logger messages() 
    {
        return messageCatalog;
    }
}
