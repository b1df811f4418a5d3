/*
 * Decides whether a buy-now purchase is offered, keeps the buy-now buttons' visibility in step
 * with that, and passes an assembled purchase address, a title and an optional coupon note to the
 * message handler's confirmation call. The buttons list starts with the two components found by
 * name and grows with each createButton call. openPurchasePage clears the coupon state,
 * buildMessage sets it while assembling the address, and the coupon note is read only afterwards,
 * so that order must hold.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

public final class BuyNowHelper {
	private MessageHandler registration;
	private AppContext context;
	private LicenseManager license;
	private ComponentRegistry components;
	private LicenseInfo actions;
	private String pendingNote = "";
	private boolean hasExtra = false;
	private ArrayList buttons = new ArrayList();

	public BuyNowHelper(AppContext context) {
		this.context = context;
		this.registration = MessageHandler.createPresenter(context);
		this.license = ((LicenseManager) context.lookup("OSSp.cnstr", (Object) "PROP_LK_LK"));
		this.components = ((AppSettings) context.lookup("OSSp.cnstr", "PROP_MS_AMS")).getComponentRegistry();
		this.actions = ((AppSettings) context.lookup("OSSp.cnstr", "PROP_MS_AMS")).getLicenseInfo();
		this.buttons.add(this.components.find("ToolBarHelpBuyNow"));
		this.buttons.add(this.components.find("HelpBuyNow"));
	}

	/**
	 * Offered only when the message handler is enabled and the license allows buying.
	 */
	public final boolean isAvailable() {
		if (!this.registration.isEnabled())
			return false;
		if (!this.license.canPurchase())
			return false;
		return true;
	}

	public JButton createButton() {
		JButton button = new JButton(this.actions.getLabel("MA_HLBYNW"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPurchasePage();
			}
		});
		button.setVisible(isAvailable());
		this.buttons.add(button);
		return button;
	}

	public final void setAvailable(boolean available) {
		// Buttons end up shown and enabled only when the argument and isAvailable are both true.
		boolean visible = available;
		if (!isAvailable())
			visible = false;
		Iterator iterator = this.buttons.iterator();
		while (iterator.hasNext()) {
			Component component = (Component) iterator.next();
			component.setVisible(visible);
			component.setEnabled(visible);
		}
	}

  public void openPurchasePage() {
    if (!isAvailable()) {
      return;
    }
    this.pendingNote = "";
    this.hasExtra = false;
    String message = buildMessage();
    // An empty address, which comes from an unset base string, shows nothing.
    if ("".equals(message)) {
      return;
    }
    String note = "";
    if (this.hasExtra) {
      note = this.context.getText("app.21", "call.browser.coupon.txt", new String[] { this.pendingNote });
    }
    try {
      // Any failure from the handler is dropped silently.
      this.registration.showConfirmed(message, AppContext.getText("app.21", "call.browser.title"), note);
    } catch (Exception ignored) {
    }
  }

	public final String buildMessage() {
		// Each optional part is a parameter name string followed by its value, and is skipped when
		// that name string is empty; e.g. with language name N and language L, N then L follow the
		// base and fixed suffix.
		StringBuffer buffer = new StringBuffer(AppContext.getAppString("ap25"));
		if ("".equals(buffer.toString()))
			return "";
		buffer.append(AppContext.getAppString("ap9.1"));

		String languageParam = AppContext.getAppString("ap25.1");
		String language = this.context.getLanguage();
		if (!"".equals(languageParam)) {
			buffer.append(languageParam).append(language);
		}

		// Only a license with a coupon turns the note on; buildMessage never clears it, since that
		// reset lives in openPurchasePage.
		if (this.license.hasCoupon()) {
			this.pendingNote = AppContext.getAppString("ap10.5");
			this.hasExtra = true;
		}
		if ((this.hasExtra) && (!"".equals(this.pendingNote))) {
			String noteParam = AppContext.getAppString("ap25.2");
			if (!"".equals(noteParam)) {
				buffer.append(noteParam).append(String.valueOf(this.pendingNote));
			}
		}

		String reference = this.license.getReference();
		if ((reference != null) && (!"".equals(reference))) {
			String referenceParam = AppContext.getAppString("ap25.3");
			if (!"".equals(referenceParam)) {
				buffer.append(referenceParam).append(String.valueOf(reference));
			}
		}

		return buffer.toString();
	}
}
