package unnamed;

/**
 * The running Java does not meet the required version.
 */
public class VersionException extends BaseException {
	public VersionException(String msg) { super(msg); }
}
