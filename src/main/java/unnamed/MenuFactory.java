/*
 * Builds menus, menu items, toolbar buttons and the table popup from the actions and texts that
 * LicenseInfo and the menu properties give. Each item and button takes its action, a component
 * name from the action's "name" property or else its key, and a listener that keeps its visibility
 * tied to the action's "visible" value.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds menus, menu items and toolbar buttons from the menu definitions. A component built on
 * an action shows or hides with the action's "visible" value.
 */
public class MenuFactory
{
    private AppContext context;

    public MenuFactory(AppContext context)
    {
        this.context = context;
    }

    public JMenu createMenu(String id)
    {
        // A missing label falls back to the id: id "file" looks up "menu.file.label" and shows
        // "file" if that key is absent.
        String label = context.getMenuProperties().getProperty("menu." + id + ".label", id);
        JMenu menu = new JMenu(label);
        menu.setName(id);
        return menu;
    }

    public JMenuItem createMenuItem(LicenseInfo actions, String key)
    {
        JMenuItem item = new JMenuItem(actions.getAction(key));
        String name = actions.getProperty(key, "name");
        item.setName(name == null ? key : name);
        follow(item, actions.getAction(key));
        return item;
    }

    public AbstractButton createToolBarButton(LicenseInfo actions, String key)
    {
        JButton button = new JButton(actions.getAction(key));
        String name = actions.getProperty(key, "name");
        // With no name property, key "open" gives "ToolBaropen".
        button.setName("ToolBar" + (name == null ? key : name));
        // Clicking the button does not take the keyboard focus away from the component that has
        // it.
        button.setFocusable(false);
        follow(button, actions.getAction(key));
        return button;
    }

    /**
     * The popup menu of the program's tables: the actions whose menu is "popup".
     */
    public JPopupMenu createPopupMenu(LicenseInfo actions)
    {
        JPopupMenu popup = new JPopupMenu();
        // The popup items come in the order of this list.
        List keys = actions.getKeys();
        for (int i = 0; i < keys.size(); i++)
        {
            String key = (String) keys.get(i);
            // The call on the literal makes a missing "menu" property simply skip the key.
            if ("popup".equals(actions.getProperty(key, "menu")))
                popup.add(createMenuItem(actions, key));
        }
        return popup;
    }

    private void follow(final Component component, Action action)
    {
        // Only an explicit Boolean.FALSE hides the component; null or any other value shows it.
        component.setVisible(!Boolean.FALSE.equals(action.getValue("visible")));
        action.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if ("visible".equals(evt.getPropertyName()))
                    component.setVisible(!Boolean.FALSE.equals(evt.getNewValue()));
            }
        });
    }
}
