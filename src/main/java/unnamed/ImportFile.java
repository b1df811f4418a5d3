package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The statement file picked for an import. commit() remembers it for the next import.
 */
public class ImportFile {

	private AppContext context;
	private String fileName;

	public ImportFile(AppContext c, String fileName) {
		this.context = c;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String s) {
		fileName = s;
	}

	/**
	 * A reader over the file, or null when no file is picked.
	 */
	public BufferedReader open() throws IOException {
		if (fileName == null || fileName.length() == 0)
			return null;
		return new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
	}

	public void commit() {
		if (fileName != null)
			context.setPreference("import", "last.file", fileName);
	}
}
