/*
 * Runs over a document loaded by ImportTest.openDocument, with one added statement of four events:
 * Food -30, Food 100, Home -20 and uncategorized 5. The first test checks per-sign category totals
 * and that they stay cached until StatementResetter.resetAllTotals. The second drives the
 * transaction table's popup into the TransactionEditor on the event thread, polls for the editor
 * and the click to finish, and checks the write-back and the totals derived from it. The third
 * checks the partner and service point list windows and that RefreshAction updates them. Windows
 * are disposed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;
import bank.category.Category;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Category totals of a statement, the transaction editor's write-back from the table popup, and
 * the trading partner and service point lists.
 */
public class AccountTest {
	private AppContext context;
	private Account account;
	private Category food;
	private Category home;

	@Before
	public void setUp() throws Exception {
		context = new AppContext();
		ImportTest.openDocument(context, "accounttest");
		account = ((AccountProvider) context.get("PROP_AP_AP")).getCurrentAccount();
		food = new Category();
		food.set("Food", null, true);
		home = new Category();
		home.set("Home", null, true);
		((CategoryManager) context.get("PROP_21_CTGL_DMC_NM")).getCategories().add(food);
		ArrayList events = new ArrayList();
		events.add(new Event(new Date(), "Shop", -30, food));
		events.add(new Event(new Date(), "Refund", 100, food));
		events.add(new Event(new Date(), "Rent", -20, home));
		events.add(new Event(new Date(), "Gift", 5, null));
		account.addStatement(new Statement("Jan", events));
	}

	@After
	public void tearDown() throws Exception {
		ImportTest.disposeWindows();
	}

	private Statement statement() {
		return (Statement) account.getStatementList().get(0);
	}

	/**
	 * Matches by identity, so null finds the uncategorized total; NaN means that category has no
	 * total, which callers test with isNaN.
	 */
	private double total(List totals, Category c) {
		for (int i = 0; i < totals.size(); i++) {
			CategoryTotal t = (CategoryTotal) totals.get(i);
			if (t.getCategory() == c)
				return t.getTotal();
		}
		return Double.NaN;
	}

	@Test
	public void categoryTotalsBySignAreCachedUntilReset() {
		Statement s = statement();
		// Sign 1 selects credits: Food 100 and uncategorized 5 give two entries; sign -1 gives
		// Food -30 and Home -20; sign 0 sums Food as -30 + 100 = 70.
		List credits = s.getCategoryTotals(1);
		assertEquals(2, credits.size());
		assertEquals(100, total(credits, food), 0.001);
		assertEquals(5, total(credits, null), 0.001);
		List debits = s.getCategoryTotals(-1);
		assertEquals(-30, total(debits, food), 0.001);
		assertEquals(-20, total(debits, home), 0.001);
		assertEquals(70, total(s.getCategoryTotals(0), food), 0.001);

		((Event) s.getEvents().get(2)).setAmount(-50);
		assertEquals(-20, total(s.getCategoryTotals(-1), home), 0.001);
		StatementResetter.resetAllTotals(((AccountProvider) context.get("PROP_AP_AP")).getAccounts());
		assertEquals(-50, total(s.getCategoryTotals(-1), home), 0.001);
	}

	@Test(timeout = 30000)
	public void popupEditWritesBackTheClickedRowAndTheShownViewFollows() throws Exception {
		// This wiring puts the AppSettings under PROP_MS_AMS, which the transaction panel's popup
		// listener looks up.
		AppContext.loadMenuProperties();
		LicenseInfo actions = new LicenseInfo(context);
		FrameListenerFactory listeners = new FrameListenerFactory(context, new MenuFactory(context), actions);
		listeners.initialize();
		listeners.install();
		context.put("PROP_MSCA_FRMEMNSTCTR", listeners);
		context.put("PROP_MS_AMS", new AppSettings(context, new MenuFactory(context), actions));
		final AppWorkspace workspace = new AppWorkspace(context);
		final TransactionEditor[] editor = new TransactionEditor[1];
		final JPopupMenu[] popup = new JPopupMenu[1];
		final Event rent = (Event) statement().getEvents().get(2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				workspace.initialize();
				context.put("PROP_APP_PANEL", workspace);
				JFrame frame = new JFrame();
				frame.getContentPane().add(workspace);
				frame.pack();
				frame.setVisible(true);
				// The editor is registered under PROP_OED_OD before the popup is used.
				editor[0] = new TransactionEditor(context, null);
				context.put("PROP_OED_OD", editor[0]);
				JTable table = ((TransactionPanel) context.get("PROP_TRNS_PNL")).getTable();
				assertEquals("-20.00", table.getValueAt(2, 2));
				// A right-button press marked as popup trigger at y = rowHeight * 2 + 2 lands in
				// row index 2, the Rent event.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, 10, table.getRowHeight() * 2 + 2, 1, true, MouseEvent.BUTTON3));
				// The open popup is the first element of the menu selection path.
				popup[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				// Opens the yearly totals view, whose table is read after the edit.
				perform(new ShowYearlyTotalsAction());
			}
		});
		// Fills the debit cache before the edit, so the later totals prove the edit resets it.
		statement().getCategoryTotals(-1);
		final boolean[] done = new boolean[1];
		// Queued with invokeLater so this thread can keep going while the click is pending; done
		// is only awaited after OK, once the click has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JMenuItem) popup[0].getComponent(0)).doClick();
				done[0] = true;
			}
		});
		// Polls at most 200 times 50 ms, about ten seconds.
		for (int i = 0; i < 200 && !editor[0].isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue("the editor did not show", editor[0].isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals("Rent", editor[0].descriptionField.getText());
				assertEquals("-20.00", editor[0].amountField.getText());
				editor[0].descriptionField.setText("Rent March");
				editor[0].amountField.setText("-75.5x");
				editor[0].categoryCombo.setSelectedItem(food);
			}
		});
		// an amount that is not a number keeps the editor open
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Queued with invokeLater because the error message it raises is answered from
				// this thread by answerMessage.
				editor[0].okAction.actionPerformed(null);
			}
		});
		assertEquals(context.getText("bank.8", "editor.bad.amount"), answerMessage());
		assertTrue(editor[0].isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A valid amount makes OK close the editor, which lets the pending popup click
				// return.
				editor[0].amountField.setText("-75.5");
				editor[0].okAction.actionPerformed(null);
			}
		});
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(50);
		}
		assertTrue(done[0]);
		assertEquals("Rent March", rent.getDescription());
		assertEquals(-75.5, rent.getAmount(), 0.001);
		assertSame(food, rent.getCategory());
		// the totals follow, and so do the yearly totals shown: none 5, Food -5.50, the sum
		assertEquals(-105.5, total(statement().getCategoryTotals(-1), food), 0.001);
		assertTrue(Double.isNaN(total(statement().getCategoryTotals(-1), home)));
		JTable yearly = ((SelectionTracker) ReportTest.find(workspace, SelectionTracker.class)).getTable();
		assertEquals(3, yearly.getRowCount());
		// The Food yearly total is 100 - 30 - 75.5 = -5.5, in row 1 of the three rows.
		assertEquals("-5.50", yearly.getValueAt(1, 1));
		// with no row selected the editor only says so
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((TransactionPanel) context.get("PROP_TRNS_PNL")).getTable().clearSelection();
				// Opens the editor with no row selected.
				editor[0].open();
			}
		});
		assertEquals(context.getText("bank.8", "editor.none"), answerMessage());
	}

	@Test(timeout = 30000)
	public void partnerAndServicePointListsComeFromTheDocument() throws Exception {
		((AccountProvider) context.get("PROP_AP_AP")).getAccounts().add(new Account("Cash", " "));
		statement().getEvents().add(new Event(new Date(), " ", -1, null));
		final AppWorkspace workspace = new AppWorkspace(context);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				workspace.initialize();
				perform(new TradingPartnerAction());
				perform(new ServicePointAction());
			}
		});
		assertEquals("[Gift, Refund, Rent, Shop]", shownList("partners.title"));
		assertEquals("[" + context.getText("bank.7", "new.institution") + "]", shownList("points.title"));
		statement().getEvents().add(new Event(new Date(), "Bakery", -2, null));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// After RefreshAction the partner list shows Bakery in its sorted place.
				perform(new RefreshAction());
			}
		});
		assertEquals("[Bakery, Gift, Refund, Rent, Shop]", shownList("partners.title"));
	}

	/**
	 * Sets the action's context field directly and runs it with a null event.
	 */
	private void perform(AppAction action) {
		action.context = context;
		action.actionPerformed(null);
	}

	/** Closes the message shown and returns its text. */
	private String answerMessage() throws Exception {
		JOptionPane pane = LicenseTest.waitForPane();
		SwingUtilities.getWindowAncestor(pane).dispose();
		// The pane's window is disposed first, and the message is read afterwards.
		return (String) pane.getMessage();
	}

	/** The names in the shown list window of that title. */
	private String shownList(String titleKey) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Matches a showing dialog by the bank.8 text for the key and returns its list model's
			// toString; null when no such window shows.
			if (windows[i] instanceof JDialog && windows[i].isShowing()
					&& context.getText("bank.8", titleKey).equals(((JDialog) windows[i]).getTitle()))
				return ((JList) ReportTest.find(windows[i], JList.class)).getModel().toString();
		}
		return null;
	}
}
