package unnamed;

/**
 * No connection to the licence server.
 */
public class ConnectionException extends BaseException {

	public ConnectionException() { super(); }
	public ConnectionException(String msg) { super(msg); }
}
