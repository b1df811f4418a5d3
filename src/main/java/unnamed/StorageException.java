package unnamed;

/**
 * The document could not be stored or read back.
 */
public class StorageException extends BaseException {

	public StorageException(String msg) { super(msg); }
	public StorageException(String msg, Throwable cause) { super(msg, cause); }
}
