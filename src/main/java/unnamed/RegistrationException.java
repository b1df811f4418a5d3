package unnamed;

/**
 * The stored registration does not fit this installation.
 */
public class RegistrationException extends BaseException {

	public RegistrationException() { super(); }
	public RegistrationException(String msg) { super(msg); }
}
