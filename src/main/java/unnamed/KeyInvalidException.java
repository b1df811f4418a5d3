package unnamed;

/**
 * The name or key is not in a form the licence server accepts.
 */
public class KeyInvalidException extends BaseException {

	public KeyInvalidException() { super(); }
	public KeyInvalidException(String msg) { super(msg); }
}
