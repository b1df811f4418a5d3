/*
 * Exception for a failed load; ImportPanel.finish catches it and shows its message.
 */
package unnamed;

public class LoadException extends BaseException {

	public LoadException() { super(); }
	public LoadException(String msg) { super(msg); }
}
