package unnamed;

import java.awt.Component;

/**
 * A component that stands around another one; PopupMenuAction passes popup choices to the
 * wrapped component.
 */
public interface ComponentWrapper {
    public Component getWrappedComponent();
}
