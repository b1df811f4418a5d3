/*
 * Called once by AppFrame.runStartupChecks on the startup thread, runChecks fills in shared state
 * on the frame. With the "ap4" flag set it opens connections to the main and secondary jars, keeps
 * them on the frame for the later signature check, and derives the base path from the main jar's
 * location; without the flag the base path comes from the appData resource folder. It then
 * compares the running Java version with the required one, creates, stores, loads and validates
 * the LicenseManager, and starts a ConnectionMonitor when needed. The typed exceptions are caught
 * inside runChecks, and each leads to its own dialog shown with invokeAndWait.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

/*
 * Locates the application jars (or the appData folder), checks the Java
 * version and loads the license. Each kind of failure is reported to the
 * user in an error dialog.
 */


public class StartupChecker implements StartupCheck{
    
    /**
     * Set by openJarConnection only in the call made with allowOverwrite true, to whichever
     * configured name matched the main jar's path; runChecks cuts the base path at its last
     * occurrence. The secondary lookup passes false and leaves it unchanged.
     */
    private String jarNameFilter;
    private final AppFrame app;
    
    /**
     * Only stores the frame; all checks happen in runChecks.
     */
    public StartupChecker(AppFrame app) 
    throws Exception 
    {          
        this.app = app;        
    }  
   
    /**
     * Finds jarName as a class-loader resource and returns its connection, provided the resource
     * lies inside a jar whose path contains the non-empty primaryName or, failing that,
     * secondaryName. Both names null gives "fe0"; a missing resource or a path matching neither
     * name throws WarningException ("fe1", "fe4"); an open failure, a connection that is not a jar
     * connection, or an error reading the jar throws a plain Exception. Example: a resource in
     * "/opt/app/lib/app.jar" with primaryName "app" matches.
     */
    private JarURLConnection openJarConnection(String primaryName, String secondaryName, String jarName, boolean allowOverwrite)
    throws Exception 
    {
        if ((primaryName != null) || (secondaryName != null)) 
        {
            URL resource = app.classLoader.getResource(jarName);
            JarURLConnection jarConnection = null;
            
            if (resource == null) 
                throw new WarningException(
                        app.props.getString("fe1") + jarName);
            else 
            {
                URLConnection connection = null;
                
                try 
                {
                    connection = resource.openConnection();
                } 
                catch (IOException ioe) 
                {
                    throw new Exception(
                            app.props.getString("fe2") + " " + ioe);
                }     
                
                if (connection instanceof JarURLConnection) 
                {
                    jarConnection = (JarURLConnection) connection;     
                    
                    String jarFile = null;
                    
                    try 
                    {
                        jarFile = jarConnection.getJarFile().getName();
                        // A plain substring test, so the name can match anywhere in the path,
                        // folder names included.
                        if (primaryName != null 
                                && !"".equals(primaryName) 
                                && jarFile.indexOf(primaryName) != -1) 
                        {  
                            if (allowOverwrite) 
                                jarNameFilter = primaryName;                 
                        } 
                        else if (secondaryName != null 
                                    && !"".equals(secondaryName) 
                                    && jarFile.indexOf(secondaryName) != -1) 
                        {                          
                            if (allowOverwrite)       
                                jarNameFilter = secondaryName;
                        } 
                        else
                            throw new WarningException (
                                    app.props.getString("fe4") + " Url=" + jarConnection.toString());
                    } 
                    catch(IOException e) 
                    {
                        throw new Exception(
                                app.props.getString("fe5") + e );
                    }
                } 
                else 
                    throw new Exception(
                    app.props.getString("fe3"));
            }
            return jarConnection;
        } 
        else 
            throw new Exception(
            app.props.getString("fe0"));
    }
    
    public void runChecks()
    {
        try 
        {
            if (app.props.hasFlag("ap4")) 
            {
                try 
                {
                    // The main jar is found through the resource "<ap17>.properties" and its path
                    // must contain "ap3" or "ap3.1".
                    app.mainJarConnection = openJarConnection(
                                app.props.getString("ap3"), 
                                app.props.getString("ap3.1"), 
                                app.props.getString("ap17") + ".properties", true);
                    // jarNameFilter is non-null here, because the call above succeeded with
                    // allowOverwrite true and so matched one of the two names.
                    String jarPath = app.mainJarConnection.getJarFile().getName();
                    // The base path is the jar path up to the last occurrence of jarNameFilter.
                    // With "/opt/app/lib/app.jar" and filter "app" it is "/opt/app/lib/".
                    String basePath = jarPath.substring(0, jarPath.lastIndexOf(jarNameFilter));
                    
                    AppContext.log(AppFrame.messages().msgBasePathFromJar());
                    AppContext.setBasePath( basePath);
                } 
                catch (Exception e) 
                {
                    // Any failure on the main jar, whatever its type, becomes a LoadException,
                    // which leads to the dialog naming "ap3" and "ap3.1".
                    throw new LoadException (e.getMessage());
                }  
                
                try 
                {
                    // The secondary jar is looked up through "<ap22><ap21>" and its path must
                    // contain "ap20". Passing false keeps the main jar's filter. Its path, or
                    // "Unknown Location" when getJarFile returns null, is stored under
                    // "PROP_FRM_LKL".
                    app.secondaryJarConnection = openJarConnection(
                                app.props.getString("ap20"), 
                                app.props.getString("ap20"), 
                                app.props.getString("ap22") + app.props.getString("ap21"), false);
                    
                    String jarName = app.secondaryJarConnection.getJarFile() == null 
                                        ? "Unknown Location" : app.secondaryJarConnection.getJarFile().getName();
                    
                    app.props.put(
                            "PROP_FRM_LKL", jarName);
                } 
                catch (WarningException e) 
                {
                    // WarningException is caught before the general Exception clause, so a missing
                    // or unmatched secondary jar becomes MissingKeyException, while other failures
                    // become DetailedException.
                    throw new MissingKeyException(e.getMessage());
                }
                catch (Exception e) 
                {
                    throw new DetailedException(e.getMessage());
                }
            } 
            else 
            {
                // Without the flag, the base path is the file path of the "appData" resource
                // folder. Only "%20" is turned back into a space; other URL escapes stay. Example
                // on Unix: "/home/u/My%20App/appData/" becomes "/home/u/My App/appData" plus the
                // separator.
                String appDataDir = "appData" + File.separator;
                
                java.net.URL resource = app.classLoader.getResource(appDataDir);
                String resourcePath = resource.getFile();
                
                appDataDir = new File (resourcePath
                                .replaceAll("%20", " ")).getPath() + File.separator;
                
                AppContext.log(AppFrame.messages().msgBasePathFromResource());
                AppContext.setBasePath(appDataDir);
            }

            String releaseVersion  = null;
            String requiredVersion = null;
            boolean verFailed                = false;
            
            try 
            {
                // The running version comes from the system property whose name is stored under
                // "ap2"; any exception during the comparison is reported as "fe6" with both
                // values.
                releaseVersion  = System.getProperty(app.props.getString("ap2"));
                requiredVersion = app.props.getString("ap1");

                // Compared part by part as numbers, so running "1.10" or "11" passes a required
                // "1.9". It fails only when the required value is above the running one.
                if ((RenewalDialog.compare(requiredVersion,
                        releaseVersion)) > 0) 
                    verFailed = true;
            } 
            catch(Exception e) 
            {
                throw new VersionException(
                        app.props.getString("fe6")
                        + " rq=" + requiredVersion
                        + " rn=" + releaseVersion
                        + " - " + e);
            }

            if (verFailed) 
                throw new VersionException( 
                        app.props.getString("fe7") 
                        + " rq=" + requiredVersion 
                        + " rn=" + releaseVersion);
            
            AppContext.log(AppFrame.messages().msgCreateLicenseManager());
            // Stored under "PROP_LK_LK" before load and validate, so it is already in the context
            // if either of them throws.
            app.licenseManager = new LicenseManager(app.props);
            
            AppContext.log(AppFrame.messages().msgStoreLicenseManager());            
            app.props.put 
                    ("PROP_LK_LK", app.licenseManager);
            
            AppContext.log(AppFrame.messages().msgLicenseLoad());
            app.licenseManager.load();
            
            AppContext.log(AppFrame.messages().msgLicenseLoaded());
            AppContext.log(AppFrame.messages().msgLicenseCheck());
            app.licenseManager.validate();

            AppContext.log(AppFrame.messages().msgStartMonitor());            
            // The monitor is always created, but it is started as a daemon and stored under
            // "PROP_FRM_ET" only for a networked license or one that needs attention. It receives
            // this checker and reaches the frame through getApp.
            ConnectionMonitor monitor = new ConnectionMonitor(this);
            
            if ( app.licenseManager.isNetworked()
                    || app.licenseManager.needsAttention())
            {
                monitor.setDaemon(true);
                monitor.start();            
                app.props.put("PROP_FRM_ET", monitor);
            }              
        } 
        catch (SetupException setupError) 
        {
            // The frame is marked ready so that buildLayout and showMainWindow enable the menus,
            // and the dialog is skipped in legacy mode. As in each handler below, the exception is
            // not rethrown, so runChecks returns after the dialog; only a failure of the dialog
            // call itself is wrapped and thrown.
            app.setReady(true);
            
            if (!app.legacyMode) 
            {
                AppContext.log(AppFrame.messages().msgSetupProblem());                
                try 
                {
                    // invokeAndWait blocks the startup thread until the dialog call has returned
                    // on the event thread.
                    SwingUtilities
                        .invokeAndWait(new Runnable() {
                            
                            public void run() {           
                                
                                AppContext.log(AppFrame.messages().msgSetupProblemShow());
                                
                                ErrorReporter.showErrorDialog 
                                        (app, app.props, 
                                        app.props.formatMessage
                                        ("app.0", app.props.getString("fe25"), new String[] {
                                                app.props.getString
                                                ("ap5.1"),  app.props.localize
                                                (app.licenseManager.getStatusKey()) }), setupError, app.props.getString("ap5"), 
                                                false, app.splash, 2);
                                
                            }
                            
                        } //END: SwingUtilities.invokeAndWait
                    );
                } 
                catch (Throwable t) 
                {
                    AppContext.log(AppFrame.messages().msgErrorDialogFailed());
                    throw ErrorWrapper.wrap("abcEXP",t);
                }
            }
        } 
        catch (LoadException loadError) 
        {
            // The message names both accepted main jar names, "ap3" or "ap3.1".
            AppContext.log(AppFrame.messages().msgLoadProblem());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {
                        
                        public void run() {
                            
                            AppContext.log(AppFrame.messages().msgLoadProblemShow());
                            
                            ErrorReporter
                                .showErrorDialog 
                                        (app, app.props, 
                                        app.props.formatMessage
                                        ("app.0", app.props
                                                .getString("fe26"), new String[] { app.props
                                                .getString("ap5.1"),app.props
                                                .getString("ap3") + " or " + app.props
                                                .getString("ap3.1") }), loadError, app.props.getString("ap5"), true, app.splash, 1 
                            );
                        }                        
                    } //END: SwingUtilities.invokeAndWait          
                );
            } 
            catch (Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgLoadProblemFailed());
                throw ErrorWrapper.wrap("jfFL",t);
            }
        }
        catch(final StatusMessage statusError) 
        {
            // The exception's own toString is placed in the message.
            AppContext.log(AppFrame.messages().msgStatusProblem());
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {
                            
                            public void run() {
                                
                                AppContext.log(AppFrame.messages().msgStatusProblemShow());
                                
                                ErrorReporter.showErrorDialog 
                                    (app, app.props, 
                                        app.props.formatMessage
                                        ("app.0", app.props.getString("fe33"), new String[] {
                                        app.props.getString("ap5.1"),
                                            statusError.toString() }), 
                                            statusError, app.props.getString("ap5"), true, app.splash, 1
                                    );
                            }
                            
                    } //END: SwingUtilities.invokeAndWait
                );
            } 
            catch ( Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgStatusProblemFailed());                
                throw ErrorWrapper.wrap("abcSV",t);
            }
        }        
        catch ( ProfileException profileError) 
        {
            // The message names the user's home folder, taken from the user.home system property.
            AppContext.log(AppFrame.messages().msgProfileProblem());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {

                        public void run() 
                        {                                                                                
                            AppContext.log(AppFrame.messages().msgProfileProblemShow());
                            
                            ErrorReporter
                                .showErrorDialog
                                (app, app.props, 
                                    app.props.formatMessage
                                        ("app.0", app.props.getString("fe34"), new String[] {
                                        app.props.getString("ap5.1"), 
                                            System.getProperty("user.home") }),
                                            profileError, app.props.getString("ap5"), true, app.splash, 1
                            );
                        }

                    } //END: SwingUtilities.invokeAndWait
                );
            } 
            catch ( Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgProfileProblemFailed());                
                throw ErrorWrapper.wrap("usrDR",t);
            }
        }               
        catch ( MissingKeyException missingKeyError) 
        {
            // Raised for a missing or unmatched secondary jar; the message names "ap20" and the
            // legacy-mode text.
            AppContext.log(AppFrame.messages().msgMissingKeyProblem());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {
                        
                        public void run() {
                            
                            AppContext.log(AppFrame.messages().msgMissingKeyProblemShow());
                            ErrorReporter
                                .showErrorDialog 
                                (app, app.props, 
                                    app.props.formatMessage
                                        ("app.0", app.props.getString("fe29"), new String[] {
                                        app.props.getString("ap5.1"),  app.props.getString
                                        ("ap20"),  app.props.localizeIn
                                        ("app.0", app.legacyMode 
                                        ? app.props.getString("fe30.01") : app.props.getString("fe30.00")) }),
                                        missingKeyError,  app.props.getString("ap5"), true, app.splash, 1
                            );
                        }                    
                    } //END: SwingUtilities.invokeAndWait          
                );
            } 
            catch (Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgMissingKeyProblemFailed());
                throw ErrorWrapper.wrap("abcMS",t);
            }
        }
        catch (RegistrationException registrationError) 
        {
            // The message "fe32" carries the application name and the legacy-mode text.
            AppContext.log(AppFrame.messages().msgRegistrationProblem());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {
                            
                            public void run() {
                                
                                AppContext.log(AppFrame.messages().msgRegistrationProblemShow());
                                
                                ErrorReporter
                                    .showErrorDialog(app, app.props, 
                                            app.props.formatMessage
                                            ("app.0", app.props
                                                    .getString("fe32"), new String[] { app.props
                                                    .getString("ap5.1"), app.props.localizeIn
                                                    ("app.0", app.legacyMode 
                                                    ? app.props.getString("fe30.01") : app.props.getString("fe30.00")) }
                                           ),
                                               registrationError, app.props.getString("ap5"), true, app.splash, 1 
                            );
                        }

                    } //END: SwingUtilities.invokeAndWait
                );
            } 
            catch (Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgRegistrationProblemFailed());
                throw ErrorWrapper.wrap("abcCRP",t);
            }
        }
        catch (DetailedException detailedError) 
        {
            // The exception's detail is localized and placed between the application name and the
            // legacy-mode text.
            AppContext.log(AppFrame.messages().msgDetailedProblem());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {

                            public void run() {
                                
                                AppContext.log(AppFrame.messages().msgDetailedProblemShow());
                                
                                ErrorReporter
                                    .showErrorDialog (app, app.props, 
                                    app.props.formatMessage 
                                        ("app.0", app.props.getString("fe30"), new String[] {
                                            app.props.getString("ap5.1"), 
                                        app.props.localizeIn
                                            ("app.0", detailedError.getDetail()), app.props.localizeIn
                                            ("app.0", app.legacyMode 
                                            ? app.props.getString("fe30.01") : app.props.getString("fe30.00")) }),
                                    detailedError, app.props.getString("ap5"),true, app.splash, 1
                                    );

                        }

                    } //END: SwingUtilities.invokeAndWait
                );
            } 
            catch (Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgErrorDialogFailed());
                throw ErrorWrapper.wrap("abcEXC",t);
            }
        }
        catch (VersionException versionError) 
        {
            // Raised when the running Java version is below the required one or cannot be
            // compared.
            AppContext.log(AppFrame.messages().msgVersionProblem());            
            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() 
                    {       
                        AppContext.log(AppFrame.messages().msgVersionProblemShow());
                        
                        ErrorReporter.showErrorDialog 
                                        (app, app.props, app.props.formatMessage
                                        ("app.0", app.props.getString("fe24"), new String[] {
                                        app.props.getString("ap5.1") }), versionError, app.props.getString("ap5"), true,
                                        app.splash, 1);
                    }

                } //END: SwingUtilities.invokeAndWait
                );
            } 
            catch (Throwable t) 
            {
                AppContext.log(AppFrame.messages().msgVersionProblemFailed());
                throw ErrorWrapper.wrap("jvVR",t);
            }
        }                                                        
       
        // Checked after the try, whichever handler ran; the warning dialog shows the license
        // status and detail texts with no exception attached.
        if (app.licenseManager.hasWarning()) 
        {
            AppContext.log(AppFrame.messages().msgLicenseNotice());            
            try 
            {
                SwingUtilities
                    .invokeAndWait(new Runnable() {

                        public void run() {
                            
                            AppContext.log(AppFrame.messages().msgLicenseNoticeShow());
                           
                            ErrorReporter
                                    .showErrorDialog 
                                    (app, app.props, 
                                        app.props.formatMessage
                                        ("app.0", app.props.getString
                                        ("fe28"), new String[] {
                                            app.props.getString("ap5.1"), 
                                            app.props.localize
                                            (app.licenseManager.getStatusKey()), 
                                            app.props.localize
                                            (app.licenseManager.getDetailKey()) }), null, app.props.getString("ap5"), false,
                                    app.splash, 2
                            );
                        }                        
                    } //END: SwingUtilities.invokeAndWait
                );
            } catch (Throwable t) {
                AppContext.log(AppFrame.messages().msgLicenseNoticeFailed());
                throw ErrorWrapper.wrap("abcGRP",t);
            }

        }                                
    }

    /**
     * Static accessor through which ConnectionMonitor reaches the frame.
     */
    public static AppFrame getApp(StartupChecker _this) 
    {
        return _this.app;
    }
            
}
