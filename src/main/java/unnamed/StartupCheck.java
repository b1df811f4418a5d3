package unnamed;

/**
 * A check run while the program starts.
 */
public interface StartupCheck {
	public void runChecks() throws CheckFailedException;
}
