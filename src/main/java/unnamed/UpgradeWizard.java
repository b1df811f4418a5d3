/*
 * Builds a white upgrade wizard of an upgrade welcome page and a license page, plus optional
 * feature-comparison and key pages chosen by the constructor flags. The constructor sets stepCount
 * and the one-based page indices, createSteps places pages at those indices, and canFinish and
 * isNotLast both require the license to be accepted.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.border.EmptyBorder;

/**
 * Displays the information and collects the necessary data for
 * upgrading the product.
 *
 */
public class UpgradeWizard extends WizardDialog {
  
    /**
     * The index of the key page
     */
    private int keyPageIndex = 3;
  
    /**
     * The index of the feature page
     */
    private int featurePageIndex = 3;

    private boolean showKeyPage;
    private boolean showFeatures;

    public final String getBundleId() {
        return "app.8";
    }

    /**
     * Ctor
     *
     * @param c The application context
     * @param o The parent of this dialog
     * @param k Indicates whether to show the key page
     * @param f Indicates whether to show the feature page
     */
    public UpgradeWizard(AppContext c, Frame o, boolean k, boolean f) {
        super(c,o);

	// Two fixed steps, and each flag adds one. Example: k and f both true give stepCount 4,
	// features at step 3 and the key page at step 4. With k alone the key page sits at step 3.
	stepCount = 2;
	
	showKeyPage = k;
	if (k) {
	    stepCount = stepCount + 1;
        }

	showFeatures = f;
	if (f) {
	    stepCount = stepCount + 1;
	    keyPageIndex = featurePageIndex + 1;
	}

        showHeader = true;
	showStepButtons = true;
	showStepInTitle = false;
	showFooter = false;
	hasCommonStep = false;
	showCancelButton = false;
        showFirstLastButtons = false;
        startLabel = "Start";

	setBackground(Color.white);

	layoutComponents();
    }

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

	// The header page goes into the header panel and is not one of the steps.
	HtmlPage h = new HtmlPage(context,this,false);
	h.loadPage("welcomeheader.html");
	h.setPreferredSize(new Dimension(650,50));
	headerPanel.add(h);

	HtmlPage wp = new HtmlPage(context,this,true);
	wp.loadPage("upgrade.html");
	steps[0] = wp;
	
	LicensePage lp = new LicensePage(context,this,true);
	lp.loadLicense("license.html");
	steps[1] = lp;
	
	if (showFeatures) {
	    HtmlPage fp = new HtmlPage(context,this,true);
	    fp.loadPage("feature-comparison.html");
	    steps[featurePageIndex-1] = fp;
	}

	// Loads a URL built from the trial-info prefix and a context-dependent suffix.
	if (showKeyPage) {
	    HtmlPage kp = new HtmlPage(context,this,true);
	    kp.loadUrl(TrialInfo.PAGE_PREFIX +
			TrialInfo.getPageSuffix(context));
	    steps[keyPageIndex-1] = kp;
        }
    }

    public void confirmCancel() {
	cancel("Cancel " + context.getCommonText("ap5") + "?");
    }
	
    /**
     * Finishing needs both the superclass's consent and an accepted license on step 2. Any failure
     * reading that page, such as a failed cast, is rethrown as a RuntimeException carrying its
     * message.
     */
    public boolean canFinish() {
	if (super.canFinish()) {
	    try {
		LicensePage lp = (LicensePage)(steps[1]);
		return lp.isAccepted();
	    }
	    catch (Exception e) {
		throw new RuntimeException("UD.oTF " +
					   e.getMessage());
            }
        }
	else return false;
    }

    /**
     * Only step 2 depends on the license; other steps return true once the superclass agrees.
     */
    public boolean isNotLast(int n) {
	if (super.isNotLast(n)) {
	    try {
		switch (n) {
		case 2:
		    LicensePage lp = (LicensePage)(steps[1]);
		    return lp.isAccepted();
		default:
		    return true;
                }
            }
	    catch (Exception e) {
		throw new RuntimeException("UD.oTN " +
					   e.getMessage());
            }
        }
	else return false;
    }

}
