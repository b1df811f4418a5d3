package unnamed;

import app.io.data.AppDataObject;
import app.io.data.AppDataVersion;

/**
 * A wrapper to the PROP_MNVRSN property
 */
public class AppDataVersionProperty extends PropertyObject {
    //
    // CTORs
    //

    /**
     * @param anAC the application context
     * @param aDO  the report object
     */
    public AppDataVersionProperty(final AppContext anAC,
            final ReportOptions aDO) {
        super(anAC, aDO);
    }

    /**
     * The app data version
     *
     * @return the AppDataVersion
     */
    public AppDataObject getVersion() {
        // Reads the version object stored in the context under PROP_MNVRSN.
        return (AppDataVersion) context.get("PROP_MNVRSN");
    }

    /**
     * Return the map key of the property
     *
     * @return a key
     */
    public String getPropertyKey() {
        // The map key of this property. It differs from the context key used in getVersion.
        return "PROP_ADVR_KNM";
    }
}
