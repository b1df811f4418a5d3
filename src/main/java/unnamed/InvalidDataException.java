/*
 * Exception subtype for invalid data, built with or without a message.
 */
package unnamed;

public class InvalidDataException extends BaseException {
	public InvalidDataException() {
	}

	public InvalidDataException(String message) {
		super(message);
	}
}
