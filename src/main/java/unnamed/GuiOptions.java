package unnamed;

/**
 * Options of the user interface that live for one session (PROP_GUIOM_GOM_NAME).
 */
public class GuiOptions
{
}
