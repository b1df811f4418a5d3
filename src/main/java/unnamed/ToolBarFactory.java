/*
 * Builds a fixed toolbar of add, edit and delete buttons. The buttons hold no reference to a
 * panel; at click time each looks up the CategoryPanel2 that contains it and calls the matching
 * method, so one factory serves any panel that places the toolbar inside itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Makes the toolbar of the categories view (PROP_MSCA_CMS): add, edit and delete act on the
 * CategoryPanel2 that holds the toolbar.
 */
public class ToolBarFactory {
    private transient AppContext context;

    public ToolBarFactory(AppContext c) {
        context = c;
    }

    public JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(createButton("add"));
        bar.add(createButton("edit"));
        bar.add(createButton("delete"));
        return bar;
    }

    private JButton createButton(final String command) {
        // Label and tooltip come from the bank.0 texts under toolbar.<command> and
        // toolbar.<command>.tip.
        final JButton button = new JButton(context.getText("bank.0", "toolbar." + command));
        button.setName("Category." + command);
        button.setToolTipText(context.getText("bank.0", "toolbar." + command + ".tip"));
        // Not focusable, so a click leaves the keyboard focus where it was in the panel.
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Found at click time; a toolbar outside any CategoryPanel2 does nothing.
                Component panel = SwingUtilities.getAncestorOfClass(CategoryPanel2.class, button);
                if (panel == null) {
                    return;
                }
                // Any command other than add or edit is treated as delete.
                if ("add".equals(command)) {
                    ((CategoryPanel2) panel).addCategory();
                } else if ("edit".equals(command)) {
                    ((CategoryPanel2) panel).editCategory();
                } else {
                    ((CategoryPanel2) panel).deleteCategory();
                }
            }
        });
        return button;
    }
}
