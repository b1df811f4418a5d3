package unnamed;

/**
 * An activation text that does not activate the licence; the message says why.
 */
public class ValidationException extends BaseException {

	public ValidationException() { super(); }
	public ValidationException(String msg) { super(msg); }
}
