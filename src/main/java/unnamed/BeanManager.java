/*
 * Wraps a PropertyChangeSupport bound to the given source, so listeners are registered per
 * property name and fire notifies the listeners for that name, with the source as the event's
 * source.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Property change listeners of the document, by bean property name.
 */
public class BeanManager
{
    private PropertyChangeSupport support;

    public BeanManager(Object source)
    {
        support = new PropertyChangeSupport(source);
    }

    public void addBeanListener(String name, PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(name, listener);
    }

    public void fire(String name, Object oldValue, Object newValue)
    {
        support.firePropertyChange(name, oldValue, newValue);
    }
}
