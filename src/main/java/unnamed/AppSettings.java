package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * The menu bar and toolbar, built from the menu definitions, and the states of their actions:
 * the licence items, the file actions, and the expired mode in which only the licence, help and
 * exit items stay usable.
 */
public class AppSettings
{
    private static final String[] LICENSE_KEYS = { "MA_HLRGSDTLS", "MA_HLBYNW", "MA_HTOTDA" };

    private AppContext context;
    private MenuFactory factory;
    private LicenseInfo actions;
    private ComponentRegistry registry = new ComponentRegistry();
    private JMenuBar menuBar;
    private JToolBar toolBar;

    public AppSettings(AppContext context, MenuFactory factory, LicenseInfo actions)
    {
        this.context = context;
        this.factory = factory;
        this.actions = actions;
    }

    public void initialize()
    {
        List keys = actions.getKeys();

        menuBar = new JMenuBar();
        StringTokenizer menus = new StringTokenizer(context.getMenuProperties().getProperty("menus", ""), ",");
        while (menus.hasMoreTokens())
        {
            String id = menus.nextToken().trim();
            JMenu menu = factory.createMenu(id);
            for (int i = 0; i < keys.size(); i++)
            {
                String key = (String) keys.get(i);
                if (id.equals(actions.getProperty(key, "menu")))
                {
                    JMenuItem item = factory.createMenuItem(actions, key);
                    menu.add(item);
                    registry.register(item);
                }
            }
            menuBar.add(menu);
            registry.register(menu);
        }

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setName("ToolBar");
        for (int i = 0; i < keys.size(); i++)
        {
            String key = (String) keys.get(i);
            if ("true".equals(actions.getProperty(key, "toolbar")))
            {
                AbstractButton button = factory.createToolBarButton(actions, key);
                toolBar.add(button);
                registry.register(button);
            }
            String feature = actions.getProperty(key, "feature");
            if (feature != null)
                showFeature(feature, Features.isOn(context, feature));
        }
    }

    public JMenuBar getMenuBar()
    {
        return menuBar;
    }

    public JToolBar getToolBar()
    {
        return toolBar;
    }

    public LicenseInfo getActions()
    {
        return actions;
    }

    public LicenseInfo getLicenseInfo()
    {
        return actions;
    }

    public ComponentRegistry getComponentRegistry()
    {
        return registry;
    }

    /**
     * Expired mode: every item but the licence, help and exit items is disabled.
     */
    public void enableMenus()
    {
        HashSet allowed = new HashSet();
        List keys = actions.getKeys();
        for (int i = 0; i < keys.size(); i++)
        {
            String key = (String) keys.get(i);
            if ("help".equals(actions.getProperty(key, "menu")))
                allowed.add(key);
        }
        for (int i = 0; i < LICENSE_KEYS.length; i++)
            allowed.add(LICENSE_KEYS[i]);
        allowed.add("MA_FX");
        actions.restrictTo(allowed);
    }

    /**
     * The trial reminder is offered only in trial mode.
     */
    public void applyLicense(LicenseManager license)
    {
        if (license.isTrialMode())
            actions.setActionState("MA_HTOTDA", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
        else
            actions.setActionState("MA_HTOTDA", LicenseInfo.DISABLED, LicenseInfo.HIDDEN);
    }

    /**
     * Buy now is offered until the product is licensed and activated; the licence details stay.
     */
    public void updateLicenseItems(LicenseManager license)
    {
        actions.setActionState("MA_HLRGSDTLS", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
        if (license.isLicensed() && license.isActivated())
            actions.setActionState("MA_HLBYNW", LicenseInfo.DISABLED, LicenseInfo.HIDDEN);
        else
            actions.setActionState("MA_HLBYNW", LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
    }

    /**
     * Trial or expired: the licence items are all usable.
     */
    public void enableLicenseItems()
    {
        for (int i = 0; i < LICENSE_KEYS.length; i++)
            actions.setActionState(LICENSE_KEYS[i], LicenseInfo.ENABLED, LicenseInfo.VISIBLE);
    }

    /**
     * Mode 1: a document is open, the file items are usable (save only with unsaved changes);
     * mode 0: none but exit.
     */
    public void setFileActionMode(int mode)
    {
        ReportOptions document = (ReportOptions) context.get("PROP_ADM_ADM");
        List keys = actions.getKeys();
        for (int i = 0; i < keys.size(); i++)
        {
            String key = (String) keys.get(i);
            if (!"file".equals(actions.getProperty(key, "menu")) || "MA_FX".equals(key))
                continue;
            boolean enable = mode == 1;
            if ("MA_FSA".equals(key))
                enable = enable && document != null && document.isModified();
            actions.setActionState(key, enable ? LicenseInfo.ENABLED : LicenseInfo.DISABLED, LicenseInfo.VISIBLE);
        }
    }

    /**
     * Shows or hides the items whose definition names the given feature ("MA_X.feature").
     */
    public void showFeature(String feature, boolean visible)
    {
        List keys = actions.getKeys();
        for (int i = 0; i < keys.size(); i++)
        {
            String key = (String) keys.get(i);
            if (feature.equals(actions.getProperty(key, "feature")))
                actions.setActionState(key, visible ? LicenseInfo.ENABLED : LicenseInfo.DISABLED,
                        visible ? LicenseInfo.VISIBLE : LicenseInfo.HIDDEN);
        }
    }

    /**
     * Writes the user's settings.
     */
    public void save()
    {
        context.saveUserProperties();
    }
}
