package unnamed;

/**
 * A statement file could not be imported.
 */
public class ImportException extends BaseException {

	public ImportException(String msg) { super(msg); }
	public ImportException(String msg, Throwable cause) { super(msg, cause); }
}
