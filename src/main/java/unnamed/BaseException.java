package unnamed;

/**
 * Base of the program's checked exceptions.
 */
public class BaseException extends Exception {

	public BaseException() { super(); }
	public BaseException(String msg) { super(msg); }
	public BaseException(String msg, Throwable cause) { super(msg, cause); }
}
