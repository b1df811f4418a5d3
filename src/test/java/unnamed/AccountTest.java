package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;
import bank.category.Category;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Category totals of a statement, the transaction editor's write-back and the document keeping
 * the accounts across save and reopen.
 */
public class AccountTest {
	private AppContext context;
	private ReportOptions document;
	private Account account;
	private Category food;
	private Category home;

	@Before
	public void setUp() throws Exception {
		context = new AppContext();
		document = ImportTest.openDocument(context, "accounttest");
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
	public void editorWritesBackTheSelectedTransaction() throws Exception {
		final TransactionEditor[] editor = new TransactionEditor[1];
		final TransactionPanel[] panel = new TransactionPanel[1];
		final Event rent = (Event) statement().getEvents().get(2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new TransactionPanel(context);
				panel[0].selectItem(rent);
				editor[0] = new TransactionEditor(context, null);
				context.put("PROP_OED_OD", editor[0]);
			}
		});
		statement().getCategoryTotals(-1);
		final boolean[] done = new boolean[1];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ShowEditorAction() {
					{
						context = AccountTest.this.context;
					}
				}.actionPerformed(null);
				done[0] = true;
			}
		});
		for (int i = 0; i < 200 && !editor[0].isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue("the editor did not show", editor[0].isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals("Rent", editor[0].descriptionField.getText());
				editor[0].descriptionField.setText("Rent March");
				editor[0].amountField.setText("-75.5");
				editor[0].categoryCombo.setSelectedItem(food);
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
		// the totals follow
		assertEquals(-105.5, total(statement().getCategoryTotals(-1), food), 0.001);
		assertTrue(Double.isNaN(total(statement().getCategoryTotals(-1), home)));
		assertEquals("-75.5", panel[0].getTable().getValueAt(panel[0].getSelectedIndex(), 2));
	}

	@Test
	public void documentKeepsAccountsAcrossSaveAndReopen() throws Exception {
		document.save();
		context.put("PROP_AP_AP", null);
		new ReportOptions(context).initialize();
		Account reopened = ((AccountProvider) context.get("PROP_AP_AP")).getCurrentAccount();
		assertEquals(1, reopened.getStatementList().size());
		Statement s = (Statement) reopened.getStatementList().get(0);
		assertEquals(4, s.getEvents().size());
		Event first = (Event) s.getEvents().get(0);
		assertEquals("Food", first.getCategory().getName());
		assertSame(first.getCategory(), ((Event) s.getEvents().get(1)).getCategory());
		assertEquals(-20, total(s.getCategoryTotals(-1), ((Event) s.getEvents().get(2)).getCategory()), 0.001);
		assertNull(((Event) s.getEvents().get(3)).getCategory());
	}
}
