package unnamed;

/** Interface for objects that return a String that can be used in a combo */
public interface ComboDescribed {
    /**
     * The text shown for this object when it is listed in a combo box.
     */
    String getComboDesc();
}
