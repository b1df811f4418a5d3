package unnamed;

import bank.account.Event;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

/**
 * The mapping of a bank statement file: a date, a description and an amount column. The choices
 * are saved under the section and loaded again for the next import.
 */
public class StatementMapping extends ImportMapping {

	public static final int DATE = 0;
	public static final int DESCRIPTION = 1;
	public static final int AMOUNT = 2;

	private Date date;
	private String description;
	private double amount;

	public StatementMapping(AppContext anApp, String aSection) {
		super(anApp, aSection);
		label = anApp.getText("app.10", "label");
		columnNames = new String[] { "date", "description", "amount" };
		columnLabels = new String[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			columnLabels[i] = anApp.getText("app.10", "column." + columnNames[i]);
		}
		columnKinds = new int[] { 1, 2, 0 };
		optional = new boolean[] { false, false, false };
		requiredCount = 3;
		positions = new int[] { -1, -1, -1 };
		dateFilters = new DateFilter[3];
		signs = new int[] { 1, 1, 1 };
		thousandsSeparators = new String[] { "", "", "," };
		for (int i = 0; i < dateFilters.length; i++) {
			dateFilters[i] = new DateFilter("DMY", "/");
		}
		load();
	}

	/**
	 * The mapping has no form fields of its own; the column steps set its values.
	 */
	public void readValues(JComponent field, Object value, List errors) throws LoadException {
	}

	public void reset() {
		date = null;
		description = null;
		amount = 0;
	}

	public void setValue(int aColumnNumber, String value) throws LoadException {
		try {
			if (aColumnNumber == DATE) {
				dateFilters[DATE].setDate(value);
				date = dateFilters[DATE].getDate();
			} else if (aColumnNumber == DESCRIPTION) {
				description = value;
			} else {
				amount = parseAmount(thousandsSeparators[AMOUNT], value) * signs[AMOUNT];
			}
		} catch (Exception e) {
			throw new LoadException(app.formatMessage("app.10", "error.value",
					new String[] { columnLabels[aColumnNumber], value }));
		}
	}

	public Object createRecord() {
		return new Event(date, description, amount, null);
	}
}
