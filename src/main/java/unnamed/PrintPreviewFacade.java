/*
 * createAction returns an action that takes the current account from the context entry PROP_AP_AP
 * and builds its HTML report with the registered ReportFacade, or a new one. It then dismisses the
 * view and shows the report in a modal preview. The preview's print button hands the pane's
 * document to HtmlPrinter. In this class isActive and isReady both return true, so createAction
 * returns an enabled action.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * The print preview (PROP_PRNTPRVFCD): the preview button of a view shows the
 * current account's report, and its Print button hands the page to HtmlPrinter
 * (the system's print dialog decides).
 */
public class PrintPreviewFacade extends PrintPreviewCommand {

	public AbstractAction createAction(final AppContext c, final PreviewableView view) {
		if (!isActive())
			return null;
		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				AccountProvider provider = (AccountProvider) c.get("PROP_AP_AP");
				// With no provider or no current account the action does nothing, and the view
				// stays open.
				if (provider == null || provider.getCurrentAccount() == null)
					return;
				ReportFacade reports = (ReportFacade) c.get("PROP_RPTFCD");
				if (reports == null)
					reports = new ReportFacade();
				String html = reports.createAccountReport(c, provider.getCurrentAccount());
				// The view is dismissed before the preview opens, so both are never shown
				// together.
				view.dismiss();
				// The preview is parented to the owner of the view rather than to the dismissed
				// view itself; a view that is not a Window, or has no Frame owner, gives a null
				// owner.
				Window owner = view instanceof Window ? ((Window) view).getOwner() : null;
				showPreview(c, owner instanceof Frame ? (Frame) owner : null, html);
			}
		};
		// The enabled state is fixed when the action is created and is not updated later.
		action.setEnabled(isReady());
		return action;
	}

	public boolean isActive() {
		return true;
	}

	public boolean isReady() {
		return true;
	}

	/**
	 * Shows the report in a modal window with Print and Close.
	 */
	public void showPreview(AppContext c, Frame owner, String html) {
		// The dialog is modal, so show() at the end blocks until close disposes it.
		final JDialog dialog = new JDialog(owner, c.getText("app.16", "preview.title"), true);
		final JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		pane.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setPreferredSize(new Dimension(640, 480));
		JButton print = new JButton(c.getText("app.16", "print"));
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast holds because a JEditorPane created for "text/html" uses an HTML editor
				// kit, which creates HTMLDocument instances.
				new HtmlPrinter().printHtml((HTMLDocument) pane.getDocument());
			}
		});
		JButton close = c.createButton(4);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(print);
		buttons.add(close);
		dialog.getContentPane().add(scroll, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		// With a null owner the dialog is centred on the screen.
		dialog.setLocationRelativeTo(owner);
		dialog.show();
	}
}
