package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JEditorPane;
import javax.swing.border.EmptyBorder;

/**
 * The final step: shows the notes of the wizard, kept up to date through the
 * BEAN_WD_WS property.
 */
public class SummaryStep extends WizardStep {

    /**
     * The content type is HTML, so the notes are rendered as markup and getText returns the HTML
     * document.
     */
    private JEditorPane notesPane = new JEditorPane("text/html", "");

    public SummaryStep(WizardDialog w) {
        super(w);
        setLayout(new BorderLayout());
        notesPane.setEditable(false);
        notesPane.setBackground(Color.white);
        notesPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(notesPane, BorderLayout.CENTER);
        // Any change of BEAN_WD_WS replaces the shown notes with the new value's string form while
        // the step exists.
        w.addPropertyChangeListener("BEAN_WD_WS", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                notesPane.setText(String.valueOf(e.getNewValue()));
            }
        });
    }

    /**
     * Reloads the notes from the wizard when the step is entered, so they are current even if no
     * property change was fired.
     */
    public void prepare() {
        notesPane.setText(wizard.getNotes());
    }

    public String getText() {
        return notesPane.getText();
    }
}
