package unnamed;

/**
 * A licence task the server answered with a refusal.
 */
public class LicenseException extends BaseException {

	public LicenseException() { super(); }
	public LicenseException(String msg) { super(msg); }
}
