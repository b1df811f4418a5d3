package unnamed;

/**
 * Fixed state: never selected, always required, never activated or locked, always active, and
 * labelled by the "l.a.p.v.o.t" resource.
 */
public class DefaultSelection implements ActivationState {

	public boolean isSelected() {
		return false;
	}

	public boolean isRequired() {
		return true;
	}

	public String getLabel() {
		return getDefaultLabel();
	}

	public String getDefaultLabel() {
		return AppContext.getResourceString("l.a.p.v.o.t");
	}

	public boolean isActivated() {
		return false;
	}

	public boolean isActive() {
		return true;
	}

	public boolean isLocked() {
		return false;
	}
}
