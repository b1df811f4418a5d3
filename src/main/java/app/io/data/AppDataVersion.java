/*
 * Holds a fixed document data version number and prints it as "v" and the number, so 3 gives "v3".
 */
package app.io.data;

import java.io.Serializable;

/**
 * The data version of the program's documents.
 */
public class AppDataVersion implements AppDataObject, Serializable
{
    private int version;

    public AppDataVersion(int version)
    {
        this.version = version;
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
