/*
 * Builds an HTML error report and shows it in an ErrorDialog, and separately prints configuration
 * errors to standard error and a message dialog. showErrorDialog assembles the error type,
 * product, license and system rows, optionally the stack trace and application log, then shows the
 * message with those details plus a plain-text copy for the clipboard; the other show methods fill
 * in defaults or a fixed message and delegate to it. The static detailedLog flag is the only
 * shared state: showDetailedError and showUnexpectedError set it, and since nothing here clears
 * it, every later report also includes the trace and log.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

public class ErrorReporter {
	private static boolean detailedLog = false;
	/**
	 * Used only for the prefix put before each logged stack frame.
	 */
	private static final Logger logger = new Logger();

	/**
	 * The listener gets the same state before and after the dialog. When showDetails is true,
	 * AppUtils.exit is called with -1 after the dialog closes.
	 */
	public static void showErrorDialog(Component parent, AppContext context, String message, Exception error,
			String title, boolean showDetails, DialogListener listener, int state) {
		// The details are always built, but the dialog and the copy use them only when showDetails
		// is true.
		StringBuffer details = new StringBuffer("");
		details.append("<p><H3>ERROR DETAILS...</H3>");
		HashMap replacements;
		details.append("<TABLE>");
		details.append("<TR><TD>Error Type:</TD><TD>");
		// For these four types the message alone is shown; any other error shows its toString,
		// which adds the class name, and no error shows " none ".
		if ((error instanceof ValidationException) || (error instanceof LicenseException)
				|| (error instanceof ImportException) || (error instanceof StorageException))
			details.append(error.getMessage());
		else if (error == null)
			details.append(" none ");
		else
			details.append(error.toString());
		details.append("</TD></TR>");
		// Product, license and system rows need the context; without it only the error type row is
		// written.
		if (context != null) {
			String productCode = AppContext.getAppString("ap7");
			String productType = context.getProductType();
			String version = AppContext.getAppString("ap8");
			String build = AppContext.getAppString("ap9");
			String versionDate = context.getSetting("app.0", AppContext.getAppString("up0"));
			String buildDate = context.getSetting("app.0", AppContext.getAppString("up3"));

			// Defaults for when there is no license, so the rows still print, with empty values
			// and zero registrations.
			String licenseKey = "";
			String licenseType = "";
			String expiryDate = "";
			String licensePeriod = "";
			String registrationCount = "0";
			String status = "";
			String clientName = "";
			String clientKey = "";
			LicenseManager license = (LicenseManager) context.get("PROP_LK_LK");
			if ((license != null) && (license.getLicense() != null)) {
				licenseKey = license.getLicenseKey();
				// Client and network licenses report client name, key and status; other licenses
				// report type, period and expiry instead.
				if ((license.isClientLicense()) || (license.isNetworkLicense())) {
					clientName = license.getClientName();
					clientKey = license.getClientKey();
					status = license.getStatus();
				} else {
					// The type text key is the prefix plus the type number, e.g. type 1 gives
					// license.type.1.
					licenseType = AppContext.getText(new StringBuffer().append("license.type.").append(
							license.getLicenseType()).toString());
					// Type 1 counts its period in days and any other type in months; the row label
					// chosen further down follows the same test.
					if (license.getLicenseType() == 1)
						licensePeriod = String.valueOf(license.getDays());
					else
						licensePeriod = String.valueOf(license.getMonths());
					// Expiry is written as milliseconds since the epoch, not as a formatted date.
					expiryDate = String.valueOf(license.getExpiryDate().getTime());
				}
				// A null registration list counts as zero.
				registrationCount = String.valueOf(license.getRegistrations() == null ? 0 : license.getRegistrations().size());
			}
			long firstCount = context.getLongSetting("app.0", AppContext.getAppString("up4"));
			long secondCount = context.getLongSetting("app.0", AppContext.getAppString("up5"));
			// The UK locale fixes the separators whatever the default locale is, with at most two
			// fraction digits.
			NumberFormat numberFormat = NumberFormat.getInstance(Locale.UK);
			numberFormat.setMaximumFractionDigits(2);
			// The row joins the first setting times 1.1, the registration count and the second
			// setting halved, e.g. settings 10 and 5 with 2 registrations give 11-2-2.5.
			details.append("<TR><TD>Error&nbsp;Category:</TD><TD>").append(numberFormat
					.format(firstCount * 1.1D)).append("-").append(registrationCount).append("-").append(numberFormat.format(
					secondCount / 2.0D)).append("</TD></TR>");

			details.append("<TR><TD>Product Code:</TD><TD>").append(productCode).append("</TD></TR>");

			details.append("<TR><TD>Product Type:</TD><TD>").append(productType).append("</TD></TR>");

			details.append("<TR><TD>Version:</TD><TD>").append(version).append("</TD></TR>");

			details.append("<TR><TD>Version Date:</TD><TD>").append(versionDate).append("</TD></TR>");

			details.append("<TR><TD>Build:</TD><TD>").append(build).append("</TD></TR>");

			details.append("<TR><TD>Build Date:</TD><TD>").append(buildDate).append("</TD></TR><BR>");
			// Without a license manager the else branch runs, printing the empty type, period and
			// expiry under the months label.
			if ((license != null)
					&& ((license.isClientLicense()) || (license.isNetworkLicense()))) {
				details.append("<TR><TD>Client:</TD><TD>").append(clientName).append("</TD></TR>");
				details.append("<TR><TD>Key:</TD><TD>").append(clientKey).append("</TD></TR>");

				details.append("<TR><TD>Status:</TD><TD>").append(status).append(
						"</TD></TR>");
			} else {
				details.append("<TR><TD>License Type:</TD><TD>").append(licenseType).append("</TD></TR>");

				if ((license == null) || (license.getLicenseType() != 1)) {
					details.append("<TR><TD>License Months:</TD><TD>").append(licensePeriod).append(
							"</TD></TR>");
				} else
					details.append("<TR><TD>License Days:</TD><TD>").append(licensePeriod).append(
							"</TD></TR>");
				details.append("<TR><TD>Expiry Date:</TD><TD>").append(expiryDate).append("</TD></TR>");
			}
			details.append("<TR><TD>License Key:</TD><TD>").append(licenseKey).append("</TD></TR>");

			details.append("<TR><TD>Java Version:</TD><TD>").append(System.getProperty("java.runtime.version")).append("</TD></TR>");

			details.append("<TR><TD>Java Vendor:</TD><TD>").append(System.getProperty("java.vendor")).append("</TD></TR>");

			details.append("<TR><TD>OS Name:</TD><TD>").append(System.getProperty("os.name")).append("</TD></TR>");

			details.append("<TR><TD>OS Arch:</TD><TD>").append(System.getProperty("os.arch")).append("</TD></TR>");

			details.append("<TR><TD>OS Version:</TD><TD>").append(System.getProperty("os.version")).append("</TD></TR>");

			details.append("</TABLE>");
		}
		Frame owner;
		// A Frame parent owns the dialog directly; anything else, including null, falls back to
		// the main frame from the context.
		if ((parent instanceof Frame))
			owner = (Frame) parent;
		else
			owner = (AppFrame) context.get("PROP_FRM_AF");
		// Stack frames are first written to the application log, then the whole log is read back
		// and appended as its own section.
		if (detailedLog) {
			StackTraceElement[] elements = null;
			// A WrappedException reports its cause's trace. A null cause or error leaves no trace.
			if ((error instanceof WrappedException)) {
				Throwable cause = error.getCause();
				if (cause != null) {
					elements = cause.getStackTrace();
				}
			} else if (error != null) {
				elements = error.getStackTrace();
			}
			if (elements != null) {
				for (int i = 0; i < elements.length; i++) {
					AppContext.log(new StringBuffer().append(logger.getPrefix()).append(elements[i].toString()).toString());
				}
			}
			ArrayList logLines = AppContext.getLog();
			// An empty or missing log adds no section.
			if ((logLines != null) && (logLines.size() != 0)) {
				details.append("<p><H3>ERROR LOG...</H3>");
				for (int j = 0; j < logLines.size(); j++)
					details.append((String) logLines.get(j)).append("<BR>");
			}
		}
		// markup to plain text replacements for the clipboard copy
		replacements = new HashMap();
		replacements.put("<TD>", "\t");
		replacements.put("<TR>", "\n");
		replacements.put("<p>", "\n\n");
		replacements.put("<h\\d>", "\n\n");
		replacements.put("</h\\d>", "\n\n");
		replacements.put("<H\\d>", "\n");
		replacements.put("</H\\d>", "\n");
		replacements.put("<BR>", "\n");
		replacements.put("&nbsp;", " ");
		// Message and details are combined the same way for the shown HTML and for the plain-text
		// copy.
		StringBuffer plainText = new StringBuffer(Pluralizer.replaceAll(new StringBuffer().append(message).append(
				showDetails ? details.toString() : "").toString(), replacements));

		ErrorDialog dialog = new ErrorDialog(context, owner, showDetails, new StringBuffer().append(message).append(
				showDetails ? details.toString() : "").toString(), plainText.toString());
		dialog.setTitle(title);
		if (listener != null)
			listener.notifyState(state);
		dialog.repaint();
		dialog.show();
		// The exit comes after the dialog closes and before the listener's second call.
		if (showDetails)
			AppUtils.exit(context, -1);
		if (listener != null)
			listener.notifyState(state);
	}

	public static void showErrorDialog(Component parent, AppContext context, String message, Exception error,
			String title, boolean showDetails) {
		// Plain reports have no listener and pass state 0.
		showErrorDialog(parent, context, message, error, title, showDetails, null, 0);
	}

	public static void showDetailedError(Component parent, AppContext context, String message, Exception error,
			String title, boolean showDetails, DialogListener listener, int state) {
		// Setting the flag here turns on the trace and log sections, for this report and for any
		// after it.
		detailedLog = true;
		showErrorDialog(parent, context, message, error, title, showDetails, listener, state);
	}

	public static void showDetailedError(Component parent, AppContext context, String message, Exception error,
			String title, boolean showDetails) {
		showDetailedError(parent, context, message, error, title, showDetails, null, 0);
	}

	public static void showUnexpectedError(Component parent, AppContext context, Exception error, boolean showDetails) {
		showUnexpectedError(parent, context, error, showDetails, null, 0);
	}

	public static void showUnexpectedError(Component parent, AppContext context, Exception error, boolean showDetails,
			DialogListener listener, int state) {
		// The error must not be null, since its toString is part of the message; the report always
		// goes through the detailed path with a fixed title.
		StringBuffer message = new StringBuffer();
		message
				.append("<h2>Unexpected Error</h2>")
				.append("<p>Unfortunately the following unexpected error has occurred:")
				.append("<TABLE><TR><TD>&nbsp;&nbsp;</TD><TD>")
				.append(error.toString())
				.append("</TD><TD>&nbsp;&nbsp;</TD></TR></TABLE>")
				.append(
						"<p>Please check our website <b>www.ledgerapp.example</b> ")
				.append(
						"to see if there is a newer version of this software available for download.")
				.append(
						" If there is then we suggest you download and install it and try again.")
				.append(
						"<p>If you are running the latest version, then please cut and paste this ")
				.append(
						"error message (by using the Clipboard button) and email the details to ")
				.append("<b>help@ledgerapp.example</b>")
				.append(
						"<p>For more information about this error ")
				.append(
						"please visit the <b>Help and FAQs</b> section at www.ledgerapp.example");

		showDetailedError(parent, context, message.toString(), error, "Fatal Application Error", showDetails, listener, state);
	}

	public static final void printConfigurationError(Throwable t) {
		// Writes the report to standard error, then shows a shorter version in a modal message
		// dialog; the throwable must not be null.
		String firstFrame = null;
		String secondFrame = null;
		String javaInfo = new StringBuffer().append(" => [").append(System.getProperty("java.vendor")).append("] [")
				.append(System.getProperty("java.runtime.version")).append("]").toString();

		String osInfo = new StringBuffer().append(" => [").append(System.getProperty("os.name")).append("] [").append(System.getProperty("os.arch"))
				.append("] [").append(System.getProperty("os.version")).append("] [").append(System.getProperty("sun.os.patch.level")).append("]").toString();
		StackTraceElement[] elements = null;
		// A wrapped exception uses its cause's frames; a null cause leaves out the ERROR and TRACE
		// sections and puts no frames in the dialog.
		if ((t instanceof WrappedException)) {
			Throwable cause = t.getCause();
			if (cause != null) {
				elements = cause.getStackTrace();
			}
		} else {
			elements = t.getStackTrace();
		}
		System.err.println(" ");
		System.err.println("Please report the following error to www.ledgerapp.example");
		System.err.println(" ");
		System.err.println("SYSTEM:");
		System.err.println(javaInfo);
		System.err.println(osInfo);
		System.err.println(" ");
		if (elements != null) {
			System.err.println("ERROR:");
			System.err.println(new StringBuffer().append(" => ").append(t.getMessage()).toString());
			System.err.println(" ");
			System.err.println("TRACE:");
			// Every frame goes to standard error, but only the first two are kept for the dialog
			// text.
			for (int i = 0; i < elements.length; i++) {
				System.err.println(new StringBuffer().append(" => ").append(elements[i].toString()).toString());
				if (i == 0)
					firstFrame = new StringBuffer().append(" => ").append(elements[i].toString()).toString();
				else if (i == 1)
					secondFrame = new StringBuffer().append(" => ").append(elements[i].toString()).toString();
			}
		}
		System.err.println(" ");
		System.err.println(" ");

		JTextPane pane = new JTextPane();
		pane.setEditable(false);
		// A black line around padding of 10 pixels on the top, left and right and 20 below.
		pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
						BorderFactory.createEmptyBorder(10, 10, 20, 10)));

		pane.setText(new StringBuffer()
						.append("The following Java Configuration Error has been detected while trying to run\nthis software:\n\n")
						.append(t.getMessage()).append("\n")
						.append(firstFrame == null ? "" : new StringBuffer().append(firstFrame).append("\n").toString())
						.append(secondFrame == null ? "" : new StringBuffer().append(secondFrame).append("\n").toString())
						.append(javaInfo).append("\n").append(osInfo).append("\n\n")
						.append("Please copy & paste this error and report it to www.ledgerapp.example\n\n")
						.append("Refer to the Help file that comes with this software, or visit the Help and FAQs\n")
						.append("section at www.ledgerapp.example, for more help with this error.\n").toString());

		// A null parent shows the dialog with no owner window.
		JOptionPane.showMessageDialog(null, pane, "ledgerapp.example - Java Configuration Error",
						JOptionPane.ERROR_MESSAGE);
	}
}
