package unnamed;

/**
 * A component that acts on the choice of the program's table popup (see PopupMenuAction).
 */
public interface PopupMenuTarget {
    public void handlePopupAction();
}
