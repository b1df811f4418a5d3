package unnamed;

import java.util.List;

/**
 * Holds a list of events.
 */
public interface EventContainer {

	public List getEvents();
}
