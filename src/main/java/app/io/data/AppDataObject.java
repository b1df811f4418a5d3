package app.io.data;

/**
 * A versioned piece of application data.
 */
public interface AppDataObject
{
    public int getVersion();
}
