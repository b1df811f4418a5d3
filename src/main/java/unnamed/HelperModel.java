package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The product panel: the product name over its version. The splash shows it before the texts
 * are loaded, so the plain numbers; once the assistant (the About dialog) is active the line is
 * the full text.
 */
public class HelperModel extends JPanel
{
    private AppContext context;
    private JLabel statusLabel;

    public HelperModel(AppContext context)
    {
        this.context = context;
        setLayout(new BorderLayout(0, 10));
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(24, 32, 24, 32));

        JLabel nameLabel = new JLabel(AppContext.getAppString("ap5"), SwingConstants.CENTER);
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 28f));
        add(nameLabel, BorderLayout.CENTER);

        statusLabel = new JLabel(" ", SwingConstants.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        setAssistantActive(false);
    }

    public void setAssistantActive(boolean active)
    {
        if (active)
            statusLabel.setText(context.formatMessage("app.0", "helper.version", new String[] {
                AppContext.getAppString("ap8"), AppContext.getAppString("ap9") }));
        else
            statusLabel.setText(AppContext.getAppString("ap8") + " (" + AppContext.getAppString("ap9") + ")");
    }
}
