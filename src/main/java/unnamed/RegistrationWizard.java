/*
 * Builds a white wizard of welcome and license pages plus optional trial, feature-comparison or
 * registration-choice pages, chosen by the constructor flags and the activation state from the
 * context. The constructor fixes stepCount and the one-based page indices before layoutComponents
 * runs, and createSteps fills the steps array at those indices. canFinish, isNotLast, nextStep and
 * finish then gate progress on license acceptance and, on the registration page, on the user's
 * choice.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.border.EmptyBorder;

/**
 * Displays information and collects information for registration
 * of a product purchase.
 *
 */
public class RegistrationWizard extends WizardDialog {
  
    /**
     * The index of the trial page
     */
    private int trialPageIndex = 3;
  
    /**
     * The index of the feature page
     */
    private int featurePageIndex = 3;
  
    /** The index of the register page.
     */
    private int registerPageIndex = 3;

    /** The activation state */
    private ActivationState options;
    
    private boolean showTrialInfo;

    private boolean showFeatures;
  
    private boolean showRegister;

    /** The lock manager if available */
    private LicenseManager lockManager;

    private RegistrationChoicePage registerPage;

    public final String getBundleId() {
        return "app.7";
    }
  
    /**
     * Ctor
     *
     * @param c The application context
     * @param o The parent for this dialog
     * @param t Whether to show the trial page
     * @param f Whether to show the features page
     * @param r Whether to show the registration page
     * @throws RuntimeException if the activation state is not available
     */
    public RegistrationWizard(AppContext c, Frame o, boolean t, boolean f, boolean r) {
        super(c,o);

        // Welcome and license are always steps one and two; each optional page counted below adds
        // one.
        stepCount = 2;

    	// Reads the entry that AppInitializer.registerProperties stores; without it no page count
    	// can be decided.
    	options = (ActivationState)(c.get("PROP_AOMDEFCD"));
    	if (options == null) {
    	    throw new RuntimeException("wd.cnstr aMF null");
        }

        showTrialInfo = t;
        // The trial page is counted only before activation.
        if ((t) && (!options.isActivated())) {
            stepCount = stepCount + 1;
        }

        showFeatures = f;
        showRegister = r;
        // Feature comparison and registration share index 3, feature comparison taking priority,
        // and a counted trial page then moves to 4. Example: t and r true, f false, not activated
        // gives stepCount 4, registration at step 3, trial at step 4.
        if (f) {
            stepCount = stepCount + 1;	    
            trialPageIndex = featurePageIndex + 1;
        } else if (r) {
            stepCount = stepCount + 1;	    
            if ((t) && (!options.isActivated())) {
    	        trialPageIndex = registerPageIndex + 1;
            }
        }

        // Consulted only after the register choice, to decide whether to finish.
        lockManager = (LicenseManager)(c.get("PROP_LK_LK"));

        showHeader = true;
        showStepInTitle = false;
        showFooter = false;
        hasCommonStep = false;
        showCancelButton = false;
        showFirstLastButtons = false;
        startLabel = "Start";

        setBackground(Color.white);

        layoutComponents();
    }

    /**
     * Whitens the panels the superclass has just built, then resets button colors to match.
     */
    public void layoutComponents() {
        super.layoutComponents();

        buttonPanel.setBackground(Color.white);
        buttonRow.setBackground(Color.white);
        cardPanel.setBorder(new EmptyBorder(0,0,0,0));
        cardPanel.setBackground(Color.white);

        resetButtonColors();
    }

    public void createSteps() {
        wizardName = context.formatText(getBundleId(), "title",
                    new String[] { context.getCommonText("ap5") });

        headerPanel.setBackground(Color.white);
        headerPanel.setLayout(new BorderLayout());
        headerPanel.setBorder(new EmptyBorder(5,0,0,0));

        HtmlPage h = new HtmlPage(context,this,false);
        h.loadPage("welcomeheader.html");
        h.setPreferredSize(new Dimension(650,50));
        headerPanel.add(h);

        HtmlPage wp = new HtmlPage(context,this,true);
        wp.loadPage("welcome.html");
        steps[0] = wp;
	
        LicensePage lp = new LicensePage(context,this,true);
        lp.loadLicense("license.html");
        steps[1] = lp;
	
        // Page index fields are one-based, hence index-1; the trial page lands at 3, or 4 when a
        // feature or registration page precedes it.
        if (showTrialInfo) {
            HtmlPage kp = new HtmlPage(context,this,true);
            kp.loadUrl(TrialInfo.PAGE_PREFIX +
                TrialInfo.getPageSuffix(context));
            steps[trialPageIndex-1] = kp;
        }

        if (showFeatures) {
            HtmlPage fp = new HtmlPage(context,this,true);
            fp.loadPage("feature-comparison.html");
            steps[featurePageIndex-1] = fp;
        }
        else if (showRegister) {
            registerPage = new RegistrationChoicePage(context, this, true, 150,
                context.getText(getBundleId(), "start.reg.txt"),
                context.getIcon("rk16.gif"),
                context.getText(getBundleId(), "start.trial.txt"),
                context.getIcon("Blank16.gif")
            );
            registerPage.loadPage("registernow.html");
            steps[registerPageIndex-1] = registerPage;
        }
    }

    public void confirmCancel() {
	cancel("Cancel " + context.getCommonText("ap5") + "?");
    }
	
    public boolean canFinish() {
	// With the license page as the final step, finishing needs the license accepted.
	if ((currentStep == 2) && (lastStep == 2)) {
	    LicensePage lp = (LicensePage)(steps[1]);
	    return lp.isAccepted();
        }
	else
	    if ((showRegister) && (options.isActivated()) &&
		     (currentStep == registerPageIndex) &&
		     (lastStep == registerPageIndex)) {
		    return (registerPage.isRegisterSelected()) ||
			   (registerPage.isTrialSelected());
        }
	    else
		return super.canFinish();
    }
    
    public boolean isNotLast(int n) {
	// Once the superclass agrees, step 2 answers true only with the license accepted, and a
	// non-final activated registration step only with a choice made. Every other step answers
	// true.
	if (super.isNotLast(n)) {
	    switch (n) {
	    case 2:
		LicensePage lp = (LicensePage)(steps[1]);
		return lp.isAccepted();
            }
            if ((showRegister) && (options.isActivated()) &&
                (n == registerPageIndex) && (lastStep != registerPageIndex)) {
                return (registerPage.isRegisterSelected()) ||
                    (registerPage.isTrialSelected());
            }
            return true;
        }
	else
	    return false;
    }

    /**
     * On the activated registration page, register fires the registration-details action and
     * finishes at once if the license manager then reports a license. Trial advances, and with
     * neither chosen nothing happens.
     */
    public void nextStep() {
	if ((showRegister) &&
            (options.isActivated()) &&
            (currentStep == registerPageIndex)) {
	    if (registerPage.isRegisterSelected()) {
	        ((AppSettings)(context.get("PROP_MS_AMS"))).getActions()
                    .getAction("MA_HLRGSDTLS")
                    .actionPerformed(new ActionEvent(this, hashCode(), "aW"));
	        if (lockManager.isLicensed()) {
		    finish();
		}
   	    } else if (registerPage.isTrialSelected()) {
		super.nextStep();
            }
        } else {
	    super.nextStep();
	}
    }
    
    /**
     * Mirrors nextStep: on the activated registration page the wizard closes only after a trial
     * choice or a register choice that ends licensed.
     */
    public void finish() {
	if ((showRegister) &&
            (options.isActivated()) &&
            (currentStep == registerPageIndex)) {
	    if (registerPage.isRegisterSelected()) {
	        ((AppSettings)(context.get("PROP_MS_AMS"))).getActions()
                    .getAction("MA_HLRGSDTLS")
                    .actionPerformed(new ActionEvent(this, hashCode(), "aW"));
	        if (lockManager.isLicensed()) {
		    super.finish();
		}
   	    } else if (registerPage.isTrialSelected()) {
		    super.finish();
            }
        } else {
	    super.finish();
	}
    }
}
