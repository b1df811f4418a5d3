package unnamed;

import java.util.HashMap;

/**
 * Options of the user interface that live for one session (PROP_GUIOM_GOM_NAME).
 */
public class GuiOptions
{
    private HashMap options = new HashMap();

    public Object get(String key)
    {
        return options.get(key);
    }

    public void set(String key, Object value)
    {
        options.put(key, value);
    }
}
