package unnamed;

/**
 * Unchecked carrier of a failure, tagged with the code of the step that failed. Reports show the
 * cause's trace.
 */
public class WrappedException extends RuntimeException {

	public WrappedException(String code, Throwable cause) {
		super(code + ": " + cause, cause);
	}
}
