package unnamed;

/**
 * A screen a ScreenController works on.
 */
public interface Screen
{
}
