/*
 * Tests the bank statement import, both through the import wizard and by calling StatementMapping
 * directly. openDocument makes a fresh ReportOptions document in its own temporary profile under
 * the US locale, and setUp keeps the current account so tests can count its statements. The wizard
 * tests start ShowImportAction on the event thread with invokeLater, poll until its ImportPanel
 * shows, then drive the panel inside onEdt; a done flag set when actionPerformed returns shows the
 * action ended. The last two tests check row errors and the amount parsing rules without any
 * window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The statement import through the wizard (run under Xvfb), the amount and date rules.
 */
public class ImportTest {
	/**
	 * A new AppContext per test; openDocument fills it with the document's entries, including the
	 * account provider.
	 */
	private AppContext context;
	private Account account;

	/** A new document in a fresh temporary profile, with US number formats. */
	static ReportOptions openDocument(AppContext context, String name) throws Exception {
		// Adding System.nanoTime() to the name gives a new, empty profile directory on every call.
		File home = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime());
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		Locale.setDefault(Locale.US);
		AppContext.loadTextResources();
		AppContext.initFormats();
		ReportOptions document = new ReportOptions(context);
		document.initialize();
		return document;
	}

	@Before
	public void setUp() throws Exception {
		context = new AppContext();
		openDocument(context, "importtest");
		// The account whose statement list every test checks at the end; it starts empty.
		account = ((AccountProvider) context.get("PROP_AP_AP")).getCurrentAccount();
	}

	@After
	public void tearDown() throws Exception {
		disposeWindows();
	}

	static void disposeWindows() throws Exception {
		// Runs on the event thread and disposes only displayable windows.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].isDisplayable())
						windows[i].dispose();
				}
			}
		});
	}

	/** Starts the import action on the event thread and returns its wizard once it shows. */
	private ImportPanel startImport(String file, final boolean[] done) throws Exception {
		// The wizard opens on the file stored in the import.last.file preference, here a test
		// resource resolved to a path.
		context.setPreference("import", "last.file", new File(getClass().getResource(file).toURI()).getPath());
		final ShowImportAction action = new ShowImportAction();
		action.context = context;
		// invokeLater keeps the test thread free to poll for the wizard; done[0] turns true only
		// after actionPerformed returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed(null);
				done[0] = true;
			}
		});
		// Up to 200 polls at 50 ms, about 10 s.
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof ImportPanel && windows[j].isShowing())
					return (ImportPanel) windows[j];
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the import wizard did not show");
	}

	/** Maps date, description and amount by clicking sample columns 1, 2 and 3, then goes last. */
	private void mapByClicks(ImportPanel panel) {
		JTable table = panel.getTable().getTable();
		// Each pass moves to the next step, then clicks row 0 of the sample table: column 1 for
		// the date, 2 for the description, 3 for the amount; column 0 stays unmapped.
		for (int col = 1; col <= 3; col++) {
			panel.nextStep();
			Rectangle r = table.getCellRect(0, col, true);
			// The click lands 2 pixels inside the cell's corner, with a click count of 1.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, 1, false));
		}
		panel.showLastStep();
	}

	private void onEdt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			// Unwraps the failure from the event thread so an assertion error inside the runnable
			// fails the test as itself.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	private void waitFor(boolean[] done) throws InterruptedException {
		// Up to 200 sleeps of 50 ms, then the flag must be set.
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(50);
		}
		assertTrue("the import action did not return", done[0]);
	}

	@Test(timeout = 30000)
	public void importsGoodFileAsNewStatement() throws Exception {
		boolean[] done = new boolean[1];
		// The wizard starts on the bad file; the good file's path is then typed into the first
		// text field of the file step.
		final ImportPanel panel = startImport("/statement-bad.csv", done);
		final String typed = new File(getClass().getResource("/statement.csv").toURI()).getPath();
		onEdt(new Runnable() {
			public void run() {
				JTextField field = (JTextField) ErrorReportTest.find(panel.steps[0], JTextField.class, null);
				// a typed name that cannot be read keeps the file step, with its message
				field.setText(typed + ".missing");
				panel.nextStep();
				assertEquals(1, panel.currentStep);
				assertTrue(panel.steps[0].isVisible());
				// a name typed into the file field, without Enter, is read by Next
				field.setText(typed);
				mapByClicks(panel);
				assertTrue(panel.getNotes(), panel.finishButton.isEnabled());
				panel.finishButton.doClick();
			}
		});
		waitFor(done);
		// The good file becomes one statement for 2026 with three events; the second is the salary
		// of 2500.00 on 15 January.
		assertEquals(1, account.getStatementList().size());
		Statement s = (Statement) account.getStatementList().get(0);
		assertEquals(2026, s.getYear());
		assertEquals(3, s.getEvents().size());
		Event e = (Event) s.getEvents().get(1);
		assertEquals("Salary ACME", e.getDescription());
		assertEquals(2500.0, e.getAmount(), 0.001);
		Calendar cal = Calendar.getInstance();
		cal.setTime(e.getDate());
		assertEquals(15, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.JANUARY, cal.get(Calendar.MONTH));
		// the mapping is kept for the next import
		assertEquals("3", context.getPreference("import.statement", "col.pos2"));
	}

	@Test(timeout = 30000)
	public void badAmountIsRefusedWithItsFieldError() throws Exception {
		// the second file starts with a title line, shorter than the mapped columns
		String[] files = { "/statement-bad.csv", "/statement-titled.csv" };
		// Both files run the same mapping; the titled one's failure is a date filter note, the
		// other's an amount note.
		for (int i = 0; i < files.length; i++) {
			final boolean titled = i == 1;
			boolean[] done = new boolean[1];
			final ImportPanel panel = startImport(files[i], done);
			onEdt(new Runnable() {
				public void run() {
					mapByClicks(panel);
					assertFalse(panel.finishButton.isEnabled());
					String notes = panel.getNotes();
					assertTrue(notes, titled ? notes.indexOf("date filter is invalid") >= 0
							: notes.indexOf("Amount") >= 0 && notes.indexOf("invalid amount") >= 0);
					assertEquals(notes, titled, notes.indexOf("Date:") >= 0);
					// Closing the wizard lets the action return, which waitFor then checks.
					panel.close();
				}
			});
			waitFor(done);
		}
		// Neither refused file may leave a statement in the account.
		assertEquals(0, account.getStatementList().size());
	}

	@Test
	public void failingRowsAreReportedAndNothingIsImported() throws Exception {
		// Columns 1, 2 and 3 of each row are mapped; row 0 is good, row 1 has the impossible date
		// 31/02 and the amount x, row 2 has only two cells.
		StatementMapping m = new StatementMapping(context, "test.rows");
		m.positions = new int[] { 1, 2, 3 };
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(Arrays.asList(new String[] { "1", "01/02/2026", "Shop", "-5.00" })));
		rows.add(new ArrayList(Arrays.asList(new String[] { "2", "31/02/2026", "Shop", "x" })));
		rows.add(new ArrayList(Arrays.asList(new String[] { "3", "03/02/2026" })));
		// One error row per input row with four cells; the test expects entries at row 1 columns 1
		// and 3 and row 2 column 0, and none at row 0 column 1.
		Object[][] errors = new Object[3][4];
		try {
			// One bad row is enough for importRows to throw LoadException, whose message here is
			// "3".
			m.importRows(rows, errors);
			fail("bad rows imported");
		} catch (LoadException e) {
			assertEquals("3", e.getMessage());
		}
		assertNull(errors[0][1]);
		assertTrue(errors[1][1] != null && errors[1][3] != null);
		assertTrue(errors[2][0] != null);
	}

	@Test
	public void parseAmountAppliesSignAndSeparatorRules() throws Exception {
		StatementMapping m = new StatementMapping(context, "test.amount");
		// The first argument is the thousands separator: 1,234,567.50 gives 1234567.5, and with an
		// apostrophe and surrounding spaces 1'234.50 gives 1234.5.
		assertEquals(1234567.5, m.parseAmount(",", "1,234,567.50"), 0.001);
		// A trailing minus or enclosing parentheses make the amount negative, a leading plus keeps
		// it positive, and an empty string yields 0.0.
		assertEquals(-12.5, m.parseAmount(",", "12.50-"), 0.001);
		assertEquals(-12.5, m.parseAmount(",", "(12.50)"), 0.001);
		assertEquals(12.5, m.parseAmount(",", "+12.50"), 0.001);
		assertEquals(1234.5, m.parseAmount("'", " 1'234.50 "), 0.001);
		assertEquals(0.0, m.parseAmount(",", ""), 0.001);
		try {
			// Text with no digits must throw; any exception type is accepted.
			m.parseAmount(",", "abc");
			fail("abc parsed");
		} catch (Exception e) {
		}
		// the amount column's sign flips the value
		m.signs[StatementMapping.AMOUNT] = -1;
		// With the amount column's sign set to -1, the value 1,000.00 becomes an event of -1000.0.
		m.setValue(StatementMapping.AMOUNT, "1,000.00");
		assertEquals(-1000.0, ((Event) m.createRecord()).getAmount(), 0.001);
	}
}
