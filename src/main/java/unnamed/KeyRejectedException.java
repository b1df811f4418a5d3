package unnamed;

/**
 * The licence server refused the name and key.
 */
public class KeyRejectedException extends BaseException {

	public KeyRejectedException() { super(); }
	public KeyRejectedException(String msg) { super(msg); }
}
