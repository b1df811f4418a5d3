/*
 * One-method task for license work whose execute may throw five checked types.
 */
package unnamed;

public abstract interface LicenseTask {
	public abstract void execute() throws DetailedException, ServerException, ConnectionException, StatusMessage, LicenseException;
}
