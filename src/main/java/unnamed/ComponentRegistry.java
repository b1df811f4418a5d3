package unnamed;

import java.awt.Component;
import java.util.HashMap;

/**
 * The named components of the menu bar and toolbar.
 */
public class ComponentRegistry
{
    private HashMap components = new HashMap();

    public void register(Component component)
    {
        components.put(component.getName(), component);
    }

    public Component find(String name)
    {
        return (Component) components.get(name);
    }
}
