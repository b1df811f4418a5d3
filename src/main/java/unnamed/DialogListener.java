package unnamed;

/**
 * Told before and after an error dialog is shown, with the state the reporter was given.
 */
public interface DialogListener {
	public void notifyState(int state);
}
