/*
 * Tests the account reports: period comparison data and its window, the yearly totals panel, the
 * printed account report and HtmlPrinter paging. setUp builds two statements for one account:
 * January has Food, Rent and a Transfer income, and February has Food, Transfer and an
 * uncategorised row. Tests that open windows publish an AccountProvider and facades through
 * AppContext.put under the KEYS names. setUp saves those entries and closeWindows restores them,
 * resets the statement sort order and disposes open windows, so no shared state leaks between
 * tests. loadTexts points user.home at a fresh temp directory before any resources or user
 * properties are loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;
import bank.category.Category;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportTest {
	/**
	 * Tolerance for double comparisons of amounts and shares.
	 */
	private static final double D = 0.0001D;
	private static AppContext context = new AppContext();
	/**
	 * AppContext entries that some tests replace; each test saves their values first and restores
	 * them afterwards.
	 */
	private static final String[] KEYS = { "PROP_AP_AP", "PROP_MSCA_FRMEMNSTCTR", "PROP_RPTFCD", "PROP_PRNTPRVFCD" };
	private Object[] saved = new Object[KEYS.length];

	private Category food = new Category("Food", null);
	private Category rent = new Category("Rent", null);
	/**
	 * Named in setUp with false as the last argument; the comparison and yearly tests expect its
	 * amounts to be kept out of totals and shares.
	 */
	private Category transfer = new Category();
	private Statement jan;
	private Statement feb;
	private Account account;

	@BeforeClass
	public static void loadTexts() throws Exception {
		File home = new File(System.getProperty("java.io.tmpdir"), "reptest" + System.nanoTime());
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		AppContext.loadTextResources();
		AppContext.initDefaults();
		AppContext.loadUserProperties();
	}

	@Before
	public void setUp() {
		transfer.set("Transfer", null, false);
		// Rows are category/amount pairs. January sums to -80 Food, -400 Rent and +1000 Transfer;
		// February gives -120 Food, +500 Transfer and -10 with no category.
		jan = statement("Jan", 2025, 0, new Object[] { food, "-50", food, "-30", rent, "-400", transfer, "1000" });
		feb = statement("Feb", 2025, 1, new Object[] { food, "-120", transfer, "500", null, "-10" });
		account = new Account("Checking", "Bank");
		// February is added first, yet ascending order lists January first, so statements are
		// ordered neither by insertion nor by name.
		account.addStatement(feb);
		account.addStatement(jan);
		for (int i = 0; i < KEYS.length; i++)
			saved[i] = AppContext.get(KEYS[i]);
		// Cleared so that tests which install no AccountProvider run without one.
		AppContext.put("PROP_AP_AP", null);
	}

	@After
	public void closeWindows() throws Exception {
		// Undoes the descending order set by comparisonSortOrder.
		AppContext.setUserSetting("user.statement.sort.order", "ascending");
		for (int i = 0; i < KEYS.length; i++)
			AppContext.put(KEYS[i], saved[i]);
		ImportTest.disposeWindows();
	}

	/**
	 * Pair i/2 gets day 1 + i and the description name + i. The February rows therefore fall on
	 * days 1, 3 and 5, and Feb4 is its uncategorised -10 event.
	 */
	private static Statement statement(String name, int year, int month, Object[] rows) {
		List events = new ArrayList();
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < rows.length; i += 2) {
			cal.set(year, month, 1 + i);
			events.add(new Event(cal.getTime(), name + i, Double.parseDouble((String) rows[i + 1]),
					(Category) rows[i]));
		}
		return new Statement(name, events);
	}

	/**
	 * Depth-first search returning the first component of the given class, or null.
	 */
	static Component find(Container root, Class type) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component c = find((Container) children[i], type);
				if (c != null)
					return c;
			}
		}
		return null;
	}

	@Test
	public void comparisonTotalsSharesAndExcludedCategory() {
		PeriodComparisonData data = new PeriodComparisonData(context, account, jan, feb);
		// the transfer is left out: -80 - 400 and -120 - 10
		assertEquals(-480.0D, data.totals.getFromAmount(), D);
		assertEquals(-130.0D, data.totals.getToAmount(), D);
		// Change is the to amount minus the from amount: -130 - (-480) = 350 overall, and -120 -
		// (-80) = -40 for Food.
		assertEquals(350.0D, data.totals.getChange(), D);
		ComparisonItem item = data.findItem(food);
		assertEquals(-80.0D, item.getFromAmount(), D);
		assertEquals(-120.0D, item.getToAmount(), D);
		assertEquals(-40.0D, item.getChange(), D);
		// A share is the category's size over the included total, e.g. 80/480 for January Food.
		// Rent has no February row, so its to share is 0.
		assertEquals(80.0D / 480.0D, item.getFromShare(), D);
		assertEquals(120.0D / 130.0D, item.getToShare(), D);
		assertEquals(0.0D, data.findItem(rent).getToShare(), D);
		assertEquals(10.0D / 130.0D, data.findItem(null).getToShare(), D);
		item = data.findItem(transfer);
		// Transfer keeps its own amounts but never gets a share.
		assertEquals(1000.0D, item.getFromAmount(), D);
		assertEquals(500.0D, item.getToAmount(), D);
		assertEquals(0.0D, item.getFromShare(), D);
		assertEquals(0.0D, item.getToShare(), D);
	}

	@Test
	public void comparisonWithNullPeriod() {
		PeriodComparisonData data = new PeriodComparisonData(context, account, jan, feb);
		final List fired = new ArrayList();
		data.getEvents().addListener("BEAN_CD_RM", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				fired.add(e.getNewValue());
			}
		});
		// Clearing the to period fires one BEAN_CD_RM event carrying the item list itself. It also
		// drops the uncategorised item, which exists only in February, leaving three of the four
		// items.
		data.setToValue(null);
		assertEquals(1, fired.size());
		assertSame(data.getItemList(), fired.get(0));
		assertEquals(3, data.getItemList().size());
		assertEquals(-480.0D, data.totals.getFromAmount(), D);
		assertEquals(0.0D, data.totals.getToAmount(), D);
		assertEquals(0.0D, data.findItem(food).getToShare(), D);
		// The two-argument constructor starts with no periods and so lists no items.
		assertEquals(0, new PeriodComparisonData(context, account).getItemList().size());
	}

	@Test
	public void comparisonSortOrder() {
		PeriodComparisonData data = new PeriodComparisonData(context, account, jan, feb);
		List items = (List) data.getItemList();
		// Items come back with the null category first, then Food, Rent and Transfer.
		assertEquals(null, ((ComparisonItem) items.get(0)).getCategory());
		assertSame(food, ((ComparisonItem) items.get(1)).getCategory());
		assertSame(rent, ((ComparisonItem) items.get(2)).getCategory());
		assertSame(transfer, ((ComparisonItem) items.get(3)).getCategory());
		Statement empty = new Statement("Empty", new ArrayList());
		account.addStatement(empty);
		// getRowValues sees a statement added after the data was built. The undated empty
		// statement stays last in both ascending and descending order.
		assertEquals(Arrays.asList(new Object[] { jan, feb, empty }), Arrays.asList(data.getRowValues()));
		AppContext.setUserSetting("user.statement.sort.order", "descending");
		assertEquals(Arrays.asList(new Object[] { feb, jan, empty }), Arrays.asList(data.getRowValues()));
	}

	@Test(timeout = 30000)
	public void comparisonJob() throws Exception {
		final Statement mar = statement("Mar", 2025, 2, new Object[] { rent, "-450" });
		AccountProvider provider = new AccountProvider(context);
		// Replaces the provider's first account so the comparison window lists this test's
		// statements.
		provider.getAccounts().set(0, account);
		AppContext.put("PROP_AP_AP", provider);
		AppContext.loadMenuProperties();
		FrameListenerFactory listeners = new FrameListenerFactory(context, new MenuFactory(context), new LicenseInfo(
				context));
		listeners.initialize();
		listeners.install();
		AppContext.put("PROP_MSCA_FRMEMNSTCTR", listeners);
		final ShowComparisonAction action = new ShowComparisonAction();
		action.context = context;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The action is run on the event thread with a null event, and the window it opens
				// is then found among all windows.
				action.actionPerformed(null);
			}
		});
		PeriodComparisonFrame frame = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof PeriodComparisonFrame && windows[i].isShowing())
				frame = (PeriodComparisonFrame) windows[i];
		assertNotNull(frame);
		// the header's row: from label, from combo, to label, to combo
		final JComboBox to = (JComboBox) find(frame, JComboBox.class).getParent().getComponent(3);
		final JTable table = (JTable) find(frame, JTable.class);
		assertSame(feb, to.getSelectedItem());
		// null category, Food, Rent, Transfer and the totals row
		assertEquals(5, table.getRowCount());
		final List changes = new ArrayList();
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				changes.add(e);
			}
		});
		// a statement added while the window is open joins its lists and figures
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				account.addStatement(mar);
			}
		});
		// Adding March grows the to list to three and fires one table change, and February stays
		// selected.
		assertEquals(3, to.getItemCount());
		assertSame(feb, to.getSelectedItem());
		assertEquals(1, changes.size());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				to.setSelectedItem(mar);
			}
		});
		assertEquals(2, changes.size());
		// With January against March, only Food, Rent and Transfer plus the totals remain. Row 1
		// is Rent: column 3 is March's -450 and column 5 is -450 - (-400) = -50.
		assertEquals(4, table.getRowCount());
		assertEquals("-450.00", table.getValueAt(1, 3));
		assertEquals("-50.00", table.getValueAt(1, 5));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A right press at y = row height + 2 lands inside row 1.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, 10, table.getRowHeight() + 2, 1, true, MouseEvent.BUTTON3));
			}
		});
		// no popup over the report, whose rows nothing edits; the row is selected
		assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
		assertEquals(1, table.getSelectedRow());
		frame.dispose();
		// After dispose the window no longer follows the account, so the count stays at 3.
		account.addStatement(new Statement("Empty", new ArrayList()));
		assertEquals(3, to.getItemCount());
	}

	@Test
	public void yearlyTotals() {
		// a statement from December into January: both years are listed
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so 11 is December.
		cal.set(2025, 11, 30);
		Event dec = new Event(cal.getTime(), "Dec", -20, food);
		cal.set(2026, 0, 2);
		account.addStatement(new Statement("Dec", Arrays.asList(new Object[] { dec, new Event(cal.getTime(), "Jan", -5, food) })));
		YearlyTotalsPanel panel = new YearlyTotalsPanel(context);
		panel.setPeriod(account);
		assertEquals("Yearly totals: Checking", ((JLabel) find(panel, JLabel.class)).getText());
		JComboBox years = (JComboBox) find(panel, JComboBox.class);
		JTable totals = ((SelectionTracker) find(panel, SelectionTracker.class)).getTable();
		// 2025 and 2026 are listed and the latest is selected; 2026 holds only the -5 Food event.
		assertEquals(2, years.getItemCount());
		assertEquals(new Integer(2026), years.getSelectedItem());
		assertEquals(2, totals.getRowCount());
		assertEquals("-5.00", totals.getValueAt(0, 1));
		years.setSelectedItem(new Integer(2025));
		// none, Food, Rent, Transfer and the sum without the transfer
		assertEquals(5, totals.getRowCount());
		assertEquals("Food", totals.getValueAt(1, 0));
		// Food in 2025 is -50 - 30 - 120 - 20 = -220. The sum -630 adds Rent's -400 and the
		// uncategorised -10 but neither transfer.
		assertEquals("-220.00", totals.getValueAt(1, 1));
		assertEquals("-630.00", totals.getValueAt(4, 1));
		// a year without statements
		((SelectionTracker) find(panel, SelectionTracker.class)).setSelection(new Integer(2023));
		assertEquals(1, totals.getRowCount());
		assertEquals("0.00", totals.getValueAt(0, 1));
		panel.setPeriod(new Account("Empty", "Bank"));
		// An account without statements disables the year combo and empties the table.
		assertFalse(years.isEnabled());
		assertEquals(0, totals.getRowCount());
	}

	@Test(timeout = 30000)
	public void printPreviewJob() throws Exception {
		AccountProvider provider = new AccountProvider(context);
		provider.getAccounts().set(0, account);
		AppContext.put("PROP_AP_AP", provider);
		AppContext.put("PROP_RPTFCD", new ReportFacade());
		AppContext.put("PROP_PRNTPRVFCD", new PrintPreviewFacade());
		final AccountDialog dialog = new AccountDialog(context, (Frame) null);
		final JButton[] preview = new JButton[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				preview[0] = findButton(dialog, "button.13");
			}
		});
		assertNotNull(preview[0]);
		final String[] shown = new String[1];
		// Polls every 100 ms for any other showing dialog with a JEditorPane, copies its text and
		// disposes the dialog. The click on the event thread can then return even if the preview
		// blocks it, and join waits until text was captured.
		Thread answer = new Thread() {
			public void run() {
				while (shown[0] == null) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] != dialog && windows[i].isShowing() && windows[i] instanceof java.awt.Dialog) {
							JEditorPane pane = (JEditorPane) find((Container) windows[i], JEditorPane.class);
							if (pane != null) {
								shown[0] = pane.getText();
								windows[i].dispose();
							}
						}
					}
					try {
						sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answer.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				preview[0].doClick();
			}
		});
		answer.join();
		assertTrue(shown[0].indexOf("Checking") >= 0);
		assertTrue(shown[0].indexOf("Feb4") >= 0);
		// 520.00 equals January's net of -50 - 30 - 400 + 1000.
		assertTrue(shown[0].indexOf("520.00") >= 0);
		// the statement's dates show once, in its name
		feb.setName(context.formatDate(feb.getStartDate()) + " - " + context.formatDate(feb.getEndDate()));
		// split with limit -1 yields one more piece than there are matches, so 2 means the name
		// occurs exactly once.
		assertEquals(2, new ReportFacade().createAccountReport(context, account).split(feb.getName(), -1).length);
	}

	/**
	 * Depth-first search for a JButton with the given component name, or null.
	 */
	private static JButton findButton(Container root, String name) {
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JButton && name.equals(children[i].getName()))
				return (JButton) children[i];
			if (children[i] instanceof Container) {
				JButton b = findButton((Container) children[i], name);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	@Test
	public void htmlPrinterPagesTwoPageDocument() {
		StringBuffer html = new StringBuffer("<html><body>");
		// Thirty paragraphs need a second page on the default PageFormat but not a third.
		for (int i = 0; i < 30; i++)
			html.append("<p>Line ").append(i).append("</p>");
		HtmlPrinter printer = new HtmlPrinter();
		printer.loadDocument((HTMLDocument) new JEditorPane("text/html", html.append("</body></html>").toString())
				.getDocument());
		PageFormat format = new PageFormat();
		BufferedImage image = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, printer.print(image.createGraphics(), format, 0));
		// nextPageTop is where page 1 stopped, so it must lie within one imageable height.
		double secondPageTop = printer.nextPageTop;
		assertTrue(secondPageTop > 0 && secondPageTop <= format.getImageableHeight());
		// the system may ask for a page again: the same slice
		assertEquals(Printable.PAGE_EXISTS, printer.print(image.createGraphics(), format, 0));
		// Printing page 0 again resets pageOffset to 0 instead of advancing past the first slice.
		assertEquals(0.0D, printer.pageOffset, D);
		assertEquals(Printable.PAGE_EXISTS, printer.print(image.createGraphics(), format, 1));
		assertEquals(secondPageTop, printer.pageOffset, D);
		// A request past the end returns NO_SUCH_PAGE and resets lastPrintedPage to -1 and the
		// offset to 0, ready for another print run.
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(image.createGraphics(), format, 2));
		assertEquals(-1, printer.lastPrintedPage);
		assertEquals(0.0D, printer.pageOffset, D);
	}
}
