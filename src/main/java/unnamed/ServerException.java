package unnamed;

/**
 * The licence server answered with something that is not a reply of its protocol.
 */
public class ServerException extends BaseException {

	public ServerException() { super(); }
	public ServerException(String msg) { super(msg); }
}
