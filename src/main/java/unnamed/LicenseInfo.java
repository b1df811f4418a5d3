package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;

/**
 * The action registry. Every key "MA_X.class" of the menu definitions names an AppAction
 * subclass; it is created here, gets its context and owner, its label, icon and command. Actions
 * are ENABLED or DISABLED and VISIBLE or HIDDEN; the components built on an action follow its
 * "visible" value.
 */
public class LicenseInfo
{
    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    public static final int VISIBLE = 3;
    public static final int HIDDEN = 4;

    private AppContext context;
    private Properties menuProperties;
    private HashMap actions = new HashMap();
    private ArrayList keys = new ArrayList();
    /** When set, only the actions of these keys can be enabled (expired mode). */
    private HashSet allowed = null;

    public LicenseInfo(AppContext context)
    {
        this.context = context;
        menuProperties = context.getMenuProperties();
        AppFrame owner = (AppFrame) context.get("PROP_FRM_AF");

        for (Enumeration e = menuProperties.propertyNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            if (!name.startsWith("MA_") || !name.endsWith(".class"))
                continue;
            String key = name.substring(0, name.length() - ".class".length());
            try
            {
                AppAction action = (AppAction) Class.forName(menuProperties.getProperty(name)).newInstance();
                action.context = context;
                action.owner = owner;
                action.putValue(Action.NAME, getLabel(key));
                String icon = getProperty(key, "icon");
                if (icon != null)
                    action.putValue(Action.SMALL_ICON, context.getIcon(icon));
                String command = getProperty(key, "command");
                if (command != null)
                    action.putValue(Action.ACTION_COMMAND_KEY, command);
                action.putValue("visible", Boolean.TRUE);
                // Items such as About start disabled; the start enables them when they can run.
                action.setEnabled(!"false".equals(getProperty(key, "enabled")));
                actions.put(key, action);
                keys.add(key);
            }
            catch (Exception ex)
            {
                throw ErrorWrapper.wrap("action " + key, ex);
            }
        }
        Collections.sort(keys, new Comparator() {
            public int compare(Object a, Object b)
            {
                return getOrder((String) a) - getOrder((String) b);
            }
        });
    }

    public Action getAction(String key)
    {
        return (Action) actions.get(key);
    }

    /**
     * The keys of the created actions, by their order.
     */
    public List getKeys()
    {
        return keys;
    }

    public String getProperty(String key, String attribute)
    {
        return menuProperties.getProperty(key + "." + attribute);
    }

    public int getOrder(String key)
    {
        String order = getProperty(key, "order");
        return order == null ? 0 : Integer.parseInt(order.trim());
    }

    public String getLabel(String key)
    {
        String label = getProperty(key, "label");
        return label == null ? key : label;
    }

    public void setActionState(String key, int enabledState, int visibleState)
    {
        Action action = getAction(key);
        if (action != null)
            updateActionState(action, enabledState, visibleState);
    }

    public void updateActionState(Action action, int enabledState, int visibleState)
    {
        boolean enable = enabledState == ENABLED;
        if (allowed != null && !allowed.contains(keyOf(action)))
            enable = false;
        action.setEnabled(enable);
        action.putValue("visible", Boolean.valueOf(visibleState != HIDDEN));
    }

    /**
     * Restricts enabling to the given keys and disables the others.
     */
    public void restrictTo(HashSet keys)
    {
        allowed = keys;
        for (int i = 0; i < this.keys.size(); i++)
        {
            String key = (String) this.keys.get(i);
            if (!keys.contains(key))
                getAction(key).setEnabled(false);
        }
    }

    private String keyOf(Action action)
    {
        for (int i = 0; i < keys.size(); i++)
        {
            if (actions.get(keys.get(i)) == action)
                return (String) keys.get(i);
        }
        return null;
    }
}
