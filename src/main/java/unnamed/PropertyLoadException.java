package unnamed;

/**
 * A pasted text that could not be read as properties.
 */
public class PropertyLoadException extends BaseException {

	public PropertyLoadException() { super(); }
	public PropertyLoadException(String msg) { super(msg); }
}
