package unnamed;

/**
 * Converts the components of a document written by an older data version. Version 1 is the
 * only one so far, so the components are taken as they are.
 */
public class DataConverter
{
    public Object convert(String name, Object component, int fromVersion)
    {
        return component;
    }
}
