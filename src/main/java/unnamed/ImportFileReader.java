package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the rows of a delimited statement file. Each row is a list whose item 0 is the row number
 * and items 1..n the fields; double quotes enclose a field, "" inside is one quote.
 */
public class ImportFileReader {

	private char delimiter;
	private int columnCount;
	private int rowCount;
	private Object[][] errors;

	/**
	 * @param delimiter the field delimiter of the file, e.g. "," for a CSV file.
	 */
	public ImportFileReader(String delimiter) {
		this.delimiter = delimiter.charAt(0);
	}

	public ArrayList readSample(ImportFile file) throws IOException {
		ArrayList rows = new ArrayList();
		columnCount = 0;
		errors = null;
		BufferedReader in = file.open();
		if (in != null) {
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() == 0)
						continue;
					ArrayList row = parseLine(line);
					row.add(0, String.valueOf(rows.size() + 1));
					columnCount = Math.max(columnCount, row.size() - 1);
					rows.add(row);
				}
			} finally {
				in.close();
			}
		}
		rowCount = rows.size();
		return rows;
	}

	private ArrayList parseLine(String line) {
		ArrayList fields = new ArrayList();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == delimiter) {
				fields.add(field.toString().trim());
				field = new StringBuffer();
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString().trim());
		return fields;
	}

	/**
	 * The number of file columns of the last sample (the widest row).
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Makes an empty error grid for the last sample: one row per file row, cell 0 for row errors
	 * and one cell per file column.
	 */
	public void prepare() {
		errors = new Object[rowCount][columnCount + 1];
	}

	/**
	 * The error grid that prepare() made and the import fills (null before prepare).
	 */
	public Object[][] getErrors() {
		return errors;
	}
}
