/*
 * Exception carrying an optional detail string beside its message; detail stays null unless the
 * two-argument constructor is used.
 */
package unnamed;

public class DetailedException extends BaseException {
	private String detail;

	public DetailedException() {
	}

	public DetailedException(String message) {
		super(message);
	}

	public DetailedException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	public String getDetail() {
		return this.detail;
	}
}
