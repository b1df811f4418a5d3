/*
 * Exception subtype for warnings, built with or without a message.
 */
package unnamed;

public class WarningException extends BaseException {
	public WarningException() {
	}

	public WarningException(String message) {
		super(message);
	}
}
