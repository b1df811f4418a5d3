package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Sends named property changes of a source object to the listeners registered for that name.
 */
public class EventDispatcher {

	private PropertyChangeSupport support;

	public EventDispatcher(Object source) {
		support = new PropertyChangeSupport(source);
	}

	public void addListener(String name, PropertyChangeListener l) {
		support.addPropertyChangeListener(name, l);
	}

	/**
	 * Equal non-null old and new values send nothing.
	 */
	public void fire(String name, Object oldValue, Object newValue) {
		support.firePropertyChange(name, oldValue, newValue);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		fire(name, oldValue, newValue);
	}
}
