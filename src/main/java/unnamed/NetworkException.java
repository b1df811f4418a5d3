package unnamed;

/**
 * The licence server could not be reached or gave no usable answer.
 */
public class NetworkException extends BaseException {

	public NetworkException() { super(); }
	public NetworkException(String msg) { super(msg); }
}
