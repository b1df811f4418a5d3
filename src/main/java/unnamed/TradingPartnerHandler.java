/*
 * Shows a sorted list of distinct names gathered from the document in a non-modal window. refresh
 * rebuilds the shared list model from collectNames, which subclasses override to gather other
 * names; open refreshes, builds the window on its first call and shows it. Closing only hides the
 * window, so later opens reuse it with fresh content.
 */
package unnamed;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of trading partners (PROP_TP_TP): the distinct counterparties (descriptions) of the
 * document's events, in a window beside the main one.
 */
public class TradingPartnerHandler {

	protected AppContext context;
	/**
	 * The one model the window's list shows; refresh replaces its contents in place.
	 */
	private DefaultListModel names = new DefaultListModel();
	private JDialog window;

	public TradingPartnerHandler(AppContext c) {
		context = c;
	}

	protected String getTitle() {
		return context.getText("bank.8", "partners.title");
	}

	/**
	 * Adds the names the list shows to the set.
	 */
	protected void collectNames(TreeSet set) {
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		if (provider == null)
			return;
		// Walks every account, then each of its statements, then each event, taking the event
		// descriptions.
		Iterator i = provider.getAccounts().iterator();
		while (i.hasNext()) {
			Iterator j = ((Account) i.next()).getStatementList().iterator();
			while (j.hasNext()) {
				Iterator k = ((Statement) j.next()).getEvents().iterator();
				while (k.hasNext())
					addName(set, ((Event) k.next()).getDescription());
			}
		}
	}

	/**
	 * Adds a name to the set, trimmed; blank names are left out.
	 */
	protected static void addName(TreeSet set, String name) {
		// Trimmed before adding, so " Shop " and "Shop" become one entry and blank or null names
		// are skipped.
		if (name != null && name.trim().length() > 0)
			set.add(name.trim());
	}

	/**
	 * Builds the list again from the document.
	 */
	public void refresh() {
		// A TreeSet de-duplicates and sorts by String order, which is case-sensitive, so "shop"
		// and "Shop" stay separate.
		TreeSet set = new TreeSet();
		collectNames(set);
		names.clear();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			names.addElement(i.next());
		}
	}

	public void open() {
		refresh();
		// Built only once; the owner is the registered frame when it is a Frame, otherwise none.
		if (window == null) {
			Object frame = context.get("PROP_FRM_AF");
			window = new JDialog(frame instanceof Frame ? (Frame) frame : null, getTitle(), false);
			JScrollPane list = new JScrollPane(new JList(names));
			list.setPreferredSize(new Dimension(300, 300));
			JButton close = context.createButton(4);
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hidden rather than disposed, so the same window and model are shown again by
					// the next open.
					window.setVisible(false);
				}
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(close);
			window.getContentPane().add(list, BorderLayout.CENTER);
			window.getContentPane().add(buttons, BorderLayout.SOUTH);
			window.pack();
			window.setLocationRelativeTo(window.getOwner());
		}
		window.setVisible(true);
	}
}
