package unnamed;

import java.lang.reflect.InvocationTargetException;

/**
 * Turns any failure into a WrappedException tagged with a step code.
 */
public class ErrorWrapper {

	/**
	 * An already wrapped failure is passed on as it is, and a failure inside invokeAndWait by its
	 * cause, so reports keep the original cause.
	 */
	public static WrappedException wrap(String code, Throwable t) {
		if (t instanceof InvocationTargetException && t.getCause() != null)
			return wrap(code, t.getCause());
		if (t instanceof WrappedException)
			return (WrappedException) t;
		return new WrappedException(code, t);
	}
}
