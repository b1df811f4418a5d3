package unnamed;

import java.util.ArrayList;
import java.util.Observable;

/**
 * A value kept in the context that tells its observers when it changes.
 * The value is an empty sorted list until it is set.
 */
public class GuiObservable extends Observable {
	private Object value = new ArrayList();

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		setChanged();
		notifyObservers(value);
	}

	public static GuiObservable get(AppContext c, String key) {
		return (GuiObservable) c.get(key);
	}

	public static void set(AppContext c, String key, GuiObservable value) {
		c.put(key, value);
	}
}
