/*
 * Exception type carrying an optional message, built on BaseException.
 */
package unnamed;

public class StatusMessage extends BaseException {
    public StatusMessage() {
        super();
    }
    public StatusMessage(String msg) {
    	super(msg);
    }
}
