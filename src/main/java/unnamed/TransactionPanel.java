/*
 * Lists every event of every statement of the current account in a four-column table and shows
 * their count and summed amount in a label below it. The rows are rebuilt by refresh, which runs
 * once at construction and again each time the panel becomes visible. The constructor registers
 * the panel in the context under PROP_TRNS_PNL and routes the table popup to the MA_EDTTRNS action
 * of the AppSettings stored under PROP_MS_AMS. getColumnValue turns an Event and a field index
 * into cell text.
 */
package unnamed;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The transactions view (CARD_TRANSACTION_PANEL, also under PROP_TRNS_PNL): the events of the
 * current account's statements with their count and total below.
 */
public class TransactionPanel extends TablePanel {

	/**
	 * Starts as a single space rather than empty so the label keeps one text line's height before
	 * refresh fills it.
	 */
	private JLabel totalLabel = new JLabel(" ");

	public TransactionPanel(AppContext c) {
		// getColumnValue reads field 0 as date, 1 as description, 2 as amount and any other index
		// as category, which is the order of these descriptors.
		super(c, "bank.8", new FieldDescriptor[] {
				new FieldDescriptor("date", c.getText("bank.8", "date"), 90, 0, true),
				new FieldDescriptor("description", c.getText("bank.8", "description"), 280, 1, true),
				new FieldDescriptor("amount", c.getText("bank.8", "amount"), 90, 2, true),
				new FieldDescriptor("category", c.getText("bank.8", "category"), 150, 3, true) }, null);
		totalLabel.setBorder(new EmptyBorder(3, 5, 3, 5));
		add(totalLabel, BorderLayout.SOUTH);
		// Other code fetches the panel under this key, as AccountTest does to reach its table.
		c.put("PROP_TRNS_PNL", this);
		// the popup's Edit... edits the clicked row, as Tools > Transaction Editor... does
		setPopupListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((AppSettings) context.get("PROP_MS_AMS")).getActions().getAction("MA_EDTTRNS").actionPerformed(e);
			}
		});
		// componentShown fires when the panel turns visible, so rows follow changes made while it
		// was hidden.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				refresh();
			}
		});
		// Fills the rows once now, because componentShown only fires on a change to visible.
		refresh();
	}

	/**
	 * A null date or null category gives an empty cell; the amount uses the shared amount format,
	 * so an event of -20 shows as "-20.00".
	 */
	protected Object getColumnValue(Object row, int field) {
		Event e = (Event) row;
		if (field == 0)
			return e.getDate() == null ? "" : context.formatDate(e.getDate());
		if (field == 1)
			return e.getDescription();
		if (field == 2)
			return ReportFacade.getAmountFormat(context).format(e.getAmount());
		return e.getCategory() == null ? "" : e.getCategory().getName();
	}

	public Event getSelectedEvent() {
		return (Event) getSelectedItem();
	}

	/**
	 * Reads the current account's events again and keeps the selected event selected.
	 */
	public void refresh() {
		// Held so the same row object can be selected again after setRows replaces all rows.
		Object selected = getSelectedItem();
		ArrayList events = new ArrayList();
		// With no provider or no current account the events list stays empty, giving no rows, a
		// count of 0 and a total of 0.
		AccountProvider provider = (AccountProvider) context.get("PROP_AP_AP");
		Account account = provider == null ? null : provider.getCurrentAccount();
		double total = 0;
		if (account != null) {
			// Events are appended statement by statement, in the order of the account's statement
			// list.
			Iterator i = account.getStatementList().iterator();
			while (i.hasNext()) {
				events.addAll(((Statement) i.next()).getEvents());
			}
		}
		// Sums every listed amount; for events of -30, 100, -20 and 5 the total is 55.
		for (int i = 0; i < events.size(); i++) {
			total += ((Event) events.get(i)).getAmount();
		}
		setRows(events);
		// The message gets the event count first and the formatted total second.
		totalLabel.setText(context.formatMessage("bank.8", "total", new String[] {
				String.valueOf(events.size()), ReportFacade.getAmountFormat(context).format(total) }));
		// Done after setRows, which would otherwise leave the previous selection unrestored.
		if (selected != null)
			selectItem(selected);
	}
}
