package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The bar above a view: its title on the left and its toolbar on the right.
 */
public class HeaderBar extends JPanel {

    public HeaderBar(JLabel title, JToolBar toolBar) {
        super(new BorderLayout());
        setBackground(new Color(0xdd, 0xe4, 0xee));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray),
                BorderFactory.createEmptyBorder(4, 8, 4, 4)));
        add(title, BorderLayout.CENTER);
        if (toolBar != null) {
            toolBar.setOpaque(false);
            add(toolBar, BorderLayout.EAST);
        }
    }
}
