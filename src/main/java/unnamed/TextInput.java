package unnamed;

import javax.swing.JTextField;

/**
 * A one-line text field of a dialog form.
 */
public class TextInput extends JTextField {

    public TextInput(int columns) {
        super(columns);
    }

    /** Shows the value; null shows an empty field. */
    public void setValue(String value) {
        setText(value == null ? "" : value);
    }
}
