package unnamed;

/**
 * A required part of the installation is missing.
 */
public class MissingKeyException extends DetailedException {

	public MissingKeyException() { super(); }
	public MissingKeyException(String msg) { super(msg); }
}
