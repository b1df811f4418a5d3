package unnamed;

/**
 * How the licence entry is offered (PROP_AOMDEFCD): DefaultSelection is the one in use.
 */
public interface ActivationState {

	public boolean isSelected();

	public boolean isRequired();

	public String getLabel();

	public String getDefaultLabel();

	/**
	 * Whether the registration wizard treats the product as activated.
	 */
	public boolean isActivated();

	/**
	 * Whether the licence dialog offers key entry and the licence summary.
	 */
	public boolean isActive();

	/**
	 * Whether the licence dialog only shows the locked notice.
	 */
	public boolean isLocked();
}
