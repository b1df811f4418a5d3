package unnamed;

/**
 * The licence state in the user's profile could not be read or written.
 */
public class ProfileException extends BaseException {

	public ProfileException() { super(); }
	public ProfileException(String msg) { super(msg); }
}
