package unnamed;

/**
 * A view that can hand its content to the print preview.
 */
public interface PreviewableView {

	/** True when the preview is built from the current account. */
	public boolean requiresAccount();

	/** Closes the view before its preview is shown. */
	public void dismiss();
}
