package app.io.data;

import java.io.Serializable;

/**
 * The data version of the program's documents and the key they are written with.
 */
public class AppDataVersion implements AppDataObject, Serializable
{
    private int version;
    private String key;

    public AppDataVersion(int version, String key)
    {
        this.version = version;
        this.key = key;
    }

    public int getVersion()
    {
        return version;
    }

    public String toString()
    {
        return "v" + version;
    }
}
