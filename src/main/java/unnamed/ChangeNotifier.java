/*
 * Observable whose notify calls mark it changed first, so observers are always notified.
 */
package unnamed;

import java.util.Observable;

public class ChangeNotifier extends Observable {
	public void notifyObservers() {
		notifyObservers(null);
	}

	public void notifyObservers(Object arg) {
		setChanged();
		super.notifyObservers(arg);
	}
}
