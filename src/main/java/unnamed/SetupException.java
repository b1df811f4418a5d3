package unnamed;

/**
 * The licence settings or the stored licence state are unusable; the start goes on in expired mode.
 */
public class SetupException extends BaseException {

	public SetupException() { super(); }
	public SetupException(String msg) { super(msg); }
}
