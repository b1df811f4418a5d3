package unnamed;

import java.awt.Frame;

/**
 * Modal dialog laid out by its subclass.
 */
public class SimpleDialog extends BaseDialog2 {

    public SimpleDialog(AppContext c, Frame owner, String title) {
        super(c, owner, title);
    }
}
