package unnamed;

/**
 * A startup check found the installation incomplete or altered.
 */
public class CheckFailedException extends BaseException {
	public CheckFailedException(String msg) { super(msg); }
}
