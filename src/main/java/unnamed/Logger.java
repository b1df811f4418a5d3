/*
 * Returns fixed lowercase texts, one per method, with no fields and no parameters. Each call gives
 * the same string literal, so any caller can share one instance.
 */
package unnamed;

/**
 * Catalogue of the startup log texts.
 */
public class Logger {

    /**
     * Four spaces, "at" and a trailing space, seven characters in all, so "    at " + "init frame"
     * reads "    at init frame".
     */
    public String getPrefix() {
        return "    at ";
    }

    /**
     * The texts follow their method names after "msg", split into lowercase words:
     * msgAddAdminListeners gives "add admin listeners", which lets a logged line lead back to its
     * method.
     */
    public String msgAddAdminListeners() {
        return "add admin listeners";
    }

    public String msgAddWindowListener() {
        return "add window listener";
    }

    public String msgAdminInit() {
        return "admin init";
    }

    public String msgAdminInitDone() {
        return "admin init done";
    }

    /**
     * A step and its failure share the base text and differ only by the " failed" suffix, so a
     * search for "admin init" finds both lines.
     */
    public String msgAdminInitFailed() {
        return "admin init failed";
    }

    public String msgAdvertiserRegistered() {
        return "advertiser registered";
    }

    public String msgAppPanelCreated() {
        return "app panel created";
    }

    public String msgAppPanelFailed() {
        return "app panel failed";
    }

    public String msgAppPanelInit() {
        return "app panel init";
    }

    public String msgApplyLicense() {
        return "apply license";
    }

    public String msgBasePathFromJar() {
        return "base path from jar";
    }

    public String msgBasePathFromResource() {
        return "base path from resource";
    }

    public String msgBeforeMenuSetup() {
        return "before menu setup";
    }

    public String msgBeforeMenuSetupDone() {
        return "before menu setup done";
    }

    public String msgBuildLayout() {
        return "build layout";
    }

    public String msgBuildLayoutStart() {
        return "build layout start";
    }

    public String msgBuyNowInit() {
        return "buy now init";
    }

    public String msgCheckFirstRun() {
        return "check first run";
    }

    public String msgCheckNotice() {
        return "check notice";
    }

    public String msgChooserForDir() {
        return "chooser for dir";
    }

    public String msgChooserMissing() {
        return "chooser missing";
    }

    public String msgChooserStored() {
        return "chooser stored";
    }

    public String msgColumnWidths() {
        return "column widths";
    }

    public String msgConverterFound() {
        return "converter found";
    }

    public String msgCreateActions() {
        return "create actions";
    }

    public String msgCreateAdminManager() {
        return "create admin manager";
    }

    public String msgCreateAppPanel() {
        return "create app panel";
    }

    public String msgCreateBuyNow() {
        return "create buy now";
    }

    public String msgCreateContext() {
        return "create context";
    }

    public String msgCreateFileChooser() {
        return "create file chooser";
    }

    public String msgCreateFrameListeners() {
        return "create frame listeners";
    }

    public String msgCreateLicenseManager() {
        return "create license manager";
    }

    public String msgCreateMainPanel() {
        return "create main panel";
    }

    public String msgCreateMenuFactory() {
        return "create menu factory";
    }

    public String msgCreateMenuManager() {
        return "create menu manager";
    }

    public String msgCreateNotice() {
        return "create notice";
    }

    public String msgCreateSetupDialog() {
        return "create setup dialog";
    }

    public String msgCreateStatusBar() {
        return "create status bar";
    }

    public String msgCreateStatusPanel() {
        return "create status panel";
    }

    public String msgDefaultChooser() {
        return "default chooser";
    }

    public String msgDefaultsDone() {
        return "defaults done";
    }

    /**
     * Problem texts come as "X problem" and "X problem show", and most also have "X problem
     * failed"; detailed and setup have no failed text.
     */
    public String msgDetailedProblem() {
        return "detailed problem";
    }

    public String msgDetailedProblemShow() {
        return "detailed problem show";
    }

    public String msgEnableFileActions() {
        return "enable file actions";
    }

    public String msgEnableMenus() {
        return "enable menus";
    }

    public String msgErrorDialogFailed() {
        return "error dialog failed";
    }

    public String msgFileChooserFailed() {
        return "file chooser failed";
    }

    public String msgFirstInstall() {
        return "first install";
    }

    public String msgFrameDone() {
        return "frame done";
    }

    public String msgFrameStart() {
        return "frame start";
    }

    public String msgGuiOptions() {
        return "gui options";
    }

    public String msgInitBindings() {
        return "init bindings";
    }

    public String msgInitCaches() {
        return "init caches";
    }

    public String msgInitDefaults() {
        return "init defaults";
    }

    public String msgInitFormats() {
        return "init formats";
    }

    public String msgInitFrame() {
        return "init frame";
    }

    public String msgInitFrameFailed() {
        return "init frame failed";
    }

    public String msgInitLookAndFeel() {
        return "init look and feel";
    }

    public String msgInitMenus() {
        return "init menus";
    }

    public String msgInitMenusFailed() {
        return "init menus failed";
    }

    public String msgInitPaths() {
        return "init paths";
    }

    public String msgInitPropsBegin() {
        return "init props begin";
    }

    public String msgInitPropsEnd() {
        return "init props end";
    }

    public String msgInitPropsFailed() {
        return "init props failed";
    }

    public String msgInitSettings() {
        return "init settings";
    }

    public String msgInitSplash() {
        return "init splash";
    }

    public String msgInitSplashFailed() {
        return "init splash failed";
    }

    public String msgJarVerified() {
        return "jar verified";
    }

    public String msgJarsVerified() {
        return "jars verified";
    }

    public String msgLayoutBuilt() {
        return "layout built";
    }

    public String msgLayoutDone() {
        return "layout done";
    }

    /**
     * The on-edt texts have their own done and failed forms, separate from "layout done".
     */
    public String msgLayoutOnEdt() {
        return "layout on edt";
    }

    public String msgLayoutOnEdtDone() {
        return "layout on edt done";
    }

    public String msgLayoutOnEdtFailed() {
        return "layout on edt failed";
    }

    public String msgLayoutStart() {
        return "layout start";
    }

    public String msgLicenseCheck() {
        return "license check";
    }

    public String msgLicenseLoad() {
        return "license load";
    }

    public String msgLicenseLoaded() {
        return "license loaded";
    }

    public String msgLicenseNotice() {
        return "license notice";
    }

    public String msgLicenseNoticeFailed() {
        return "license notice failed";
    }

    public String msgLicenseNoticeShow() {
        return "license notice show";
    }

    public String msgLicensePrefix() {
        return "license prefix";
    }

    public String msgLoadAppProps() {
        return "load app props";
    }

    public String msgLoadAppPropsFailed() {
        return "load app props failed";
    }

    public String msgLoadConverter() {
        return "load converter";
    }

    public String msgLoadMenuProps() {
        return "load menu props";
    }

    public String msgLoadMenuPropsFailed() {
        return "load menu props failed";
    }

    public String msgLoadProblem() {
        return "load problem";
    }

    public String msgLoadProblemFailed() {
        return "load problem failed";
    }

    public String msgLoadProblemShow() {
        return "load problem show";
    }

    public String msgLoadTextResources() {
        return "load text resources";
    }

    public String msgLoadTextResourcesFailed() {
        return "load text resources failed";
    }

    public String msgLoadUserProps() {
        return "load user props";
    }

    public String msgLoadUserPropsFailed() {
        return "load user props failed";
    }

    public String msgLoadVersion() {
        return "load version";
    }

    public String msgLookAndFeelApplied() {
        return "look and feel applied";
    }

    public String msgLookAndFeelFailed() {
        return "look and feel failed";
    }

    public String msgLookAndFeelIndex() {
        return "look and feel index";
    }

    public String msgLookAndFeelStart() {
        return "look and feel start";
    }

    public String msgMenuManagerInit() {
        return "menu manager init";
    }

    public String msgMenuPropsLoaded() {
        return "menu props loaded";
    }

    public String msgMenusDone() {
        return "menus done";
    }

    public String msgMenusStart() {
        return "menus start";
    }

    public String msgMissingKeyProblem() {
        return "missing key problem";
    }

    public String msgMissingKeyProblemFailed() {
        return "missing key problem failed";
    }

    public String msgMissingKeyProblemShow() {
        return "missing key problem show";
    }

    public String msgNoticeClosed() {
        return "notice closed";
    }

    public String msgNotifyPropsLoaded() {
        return "notify props loaded";
    }

    public String msgNotifyPropsLoadedFailed() {
        return "notify props loaded failed";
    }

    public String msgPackFrame() {
        return "pack frame";
    }

    public String msgProfileProblem() {
        return "profile problem";
    }

    public String msgProfileProblemFailed() {
        return "profile problem failed";
    }

    public String msgProfileProblemShow() {
        return "profile problem show";
    }

    public String msgPropertiesLoaded() {
        return "properties loaded";
    }

    public String msgPropsLoadedCallback() {
        return "props loaded callback";
    }

    public String msgPropsLoadedCallbackDone() {
        return "props loaded callback done";
    }

    public String msgReadLegacyMode() {
        return "read legacy mode";
    }

    public String msgReadManifest() {
        return "read manifest";
    }

    public String msgReadyEnableMenus() {
        return "ready enable menus";
    }

    public String msgRegisterAdvertiser() {
        return "register advertiser";
    }

    public String msgRegisterAdvertiserFailed() {
        return "register advertiser failed";
    }

    /**
     * Registration, upgrade and welcome each have create, created, show, closed, cancelled, failed
     * and close splash texts; only upgrade and welcome add a "needed" text.
     */
    public String msgRegistrationCancelled() {
        return "registration cancelled";
    }

    public String msgRegistrationCloseSplash() {
        return "registration close splash";
    }

    public String msgRegistrationClosed() {
        return "registration closed";
    }

    public String msgRegistrationCreate() {
        return "registration create";
    }

    public String msgRegistrationCreated() {
        return "registration created";
    }

    public String msgRegistrationFailed() {
        return "registration failed";
    }

    public String msgRegistrationProblem() {
        return "registration problem";
    }

    public String msgRegistrationProblemFailed() {
        return "registration problem failed";
    }

    public String msgRegistrationProblemShow() {
        return "registration problem show";
    }

    public String msgRegistrationShow() {
        return "registration show";
    }

    public String msgRenewalChecked() {
        return "renewal checked";
    }

    public String msgRepack() {
        return "repack";
    }

    public String msgRestoreAdmin() {
        return "restore admin";
    }

    public String msgRestoreTables() {
        return "restore tables";
    }

    public String msgSetFocusKeys() {
        return "set focus keys";
    }

    public String msgSetIcon() {
        return "set icon";
    }

    public String msgSetMenuBar() {
        return "set menu bar";
    }

    public String msgSetTitle() {
        return "set title";
    }

    public String msgSetupDialogClosed() {
        return "setup dialog closed";
    }

    public String msgSetupProblem() {
        return "setup problem";
    }

    public String msgSetupProblemShow() {
        return "setup problem show";
    }

    public String msgShowMaximized() {
        return "show maximized";
    }

    public String msgShowNotice() {
        return "show notice";
    }

    public String msgShowPacked() {
        return "show packed";
    }

    public String msgShowRegistration() {
        return "show registration";
    }

    public String msgShowSetupDialog() {
        return "show setup dialog";
    }

    public String msgShowUpgrade() {
        return "show upgrade";
    }

    public String msgShowWelcome() {
        return "show welcome";
    }

    public String msgShowWindow() {
        return "show window";
    }

    public String msgShowWindowDone() {
        return "show window done";
    }

    public String msgShowWindowEnd() {
        return "show window end";
    }

    public String msgShowWindowFailed() {
        return "show window failed";
    }

    public String msgShowWindowStart() {
        return "show window start";
    }

    public String msgSplashCreate() {
        return "splash create";
    }

    public String msgStartAssistant() {
        return "start assistant";
    }

    public String msgStartMonitor() {
        return "start monitor";
    }

    public String msgStartupChecks() {
        return "startup checks";
    }

    public String msgStartupChecksDone() {
        return "startup checks done";
    }

    public String msgStartupChecksFailed() {
        return "startup checks failed";
    }

    public String msgStartupChecksRun() {
        return "startup checks run";
    }

    public String msgStatusProblem() {
        return "status problem";
    }

    public String msgStatusProblemFailed() {
        return "status problem failed";
    }

    public String msgStatusProblemShow() {
        return "status problem show";
    }

    public String msgStoreAdminManager() {
        return "store admin manager";
    }

    public String msgStoreAppPanel() {
        return "store app panel";
    }

    public String msgStoreConverter() {
        return "store converter";
    }

    public String msgStoreLicenseManager() {
        return "store license manager";
    }

    public String msgStoreMenuManager() {
        return "store menu manager";
    }

    public String msgStoreVersion() {
        return "store version";
    }

    public String msgStoredVersion() {
        return "stored version";
    }

    public String msgTextResourcesLoaded() {
        return "text resources loaded";
    }

    public String msgTrialAction() {
        return "trial action";
    }

    public String msgTrialDone() {
        return "trial done";
    }

    public String msgTrialRun() {
        return "trial run";
    }

    /**
     * Kept word for word as the method name gives it.
     */
    public String msgUpdateVoa() {
        return "update voa";
    }

    public String msgUpgradeCancelled() {
        return "upgrade cancelled";
    }

    public String msgUpgradeCloseSplash() {
        return "upgrade close splash";
    }

    public String msgUpgradeClosed() {
        return "upgrade closed";
    }

    public String msgUpgradeCreate() {
        return "upgrade create";
    }

    public String msgUpgradeCreated() {
        return "upgrade created";
    }

    public String msgUpgradeFailed() {
        return "upgrade failed";
    }

    public String msgUpgradeNeeded() {
        return "upgrade needed";
    }

    public String msgUpgradeShow() {
        return "upgrade show";
    }

    public String msgUserDataDir() {
        return "user data dir";
    }

    public String msgUserPropsLoaded() {
        return "user props loaded";
    }

    /**
     * Verification has four distinct outcome texts: done, error, failed and skipped.
     */
    public String msgVerificationDone() {
        return "verification done";
    }

    public String msgVerificationError() {
        return "verification error";
    }

    public String msgVerificationFailed() {
        return "verification failed";
    }

    public String msgVerificationSkipped() {
        return "verification skipped";
    }

    public String msgVerifyDone() {
        return "verify done";
    }

    public String msgVerifyJar() {
        return "verify jar";
    }

    public String msgVerifyJars() {
        return "verify jars";
    }

    public String msgVerifyStart() {
        return "verify start";
    }

    public String msgVersionCheckDone() {
        return "version check done";
    }

    public String msgVersionChecked() {
        return "version checked";
    }

    public String msgVersionFound() {
        return "version found";
    }

    public String msgVersionLoaded() {
        return "version loaded";
    }

    public String msgVersionProblem() {
        return "version problem";
    }

    public String msgVersionProblemFailed() {
        return "version problem failed";
    }

    public String msgVersionProblemShow() {
        return "version problem show";
    }

    public String msgWelcomeCancelled() {
        return "welcome cancelled";
    }

    public String msgWelcomeCloseSplash() {
        return "welcome close splash";
    }

    public String msgWelcomeClosed() {
        return "welcome closed";
    }

    public String msgWelcomeCreate() {
        return "welcome create";
    }

    public String msgWelcomeCreated() {
        return "welcome created";
    }

    public String msgWelcomeFailed() {
        return "welcome failed";
    }

    public String msgWelcomeNeeded() {
        return "welcome needed";
    }

    public String msgWelcomeShow() {
        return "welcome show";
    }

    /**
     * The last text in the catalogue; a new one needs only a new method that returns its literal.
     */
    public String msgWindowRunStart() {
        return "window run start";
    }
}
