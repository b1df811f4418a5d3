package unnamed;

import javax.swing.AbstractAction;

/**
 * Base of the menu actions. LicenseInfo creates the subclasses reflectively from the menu
 * definitions and then sets context and owner.
 */
public abstract class AppAction extends AbstractAction
{
    protected AppContext context;
    protected AppFrame owner;
}
