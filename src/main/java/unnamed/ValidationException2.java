/*
 * An InvalidDataException subtype offering only empty and message constructors.
 */
package unnamed;

public class ValidationException2 extends InvalidDataException {

	public ValidationException2() { super(); }
	public ValidationException2(String msg) { super(msg); }
}
