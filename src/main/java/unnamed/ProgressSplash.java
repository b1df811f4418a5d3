package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The start window: the product panel over a progress bar that each start step advances. As the
 * DialogListener of ErrorReporter it gets out of the way of an error dialog.
 */
public class ProgressSplash extends JWindow implements DialogListener
{
    public static final int STEPS = 12;

    private JProgressBar progressBar;

    public ProgressSplash(HelperModel model, AppFrame frame, int start, boolean show)
    {
        super(frame);
        progressBar = new JProgressBar(0, STEPS);
        progressBar.setValue(start);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createLineBorder(Color.gray));
        content.add(model, BorderLayout.CENTER);
        content.add(progressBar, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(null);
        if (show)
            setVisible(true);
    }

    public void step()
    {
        progressBar.setValue(Math.min(STEPS, progressBar.getValue() + 1));
        if (isVisible())
            progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
    }

    public void closeSplash()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Told before an error dialog shows: the splash hides so the dialog is not covered.
     */
    public void notifyState(int state)
    {
        setVisible(false);
    }
}
