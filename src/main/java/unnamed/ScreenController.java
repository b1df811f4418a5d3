package unnamed;

/**
 * Controls the interaction between the user and a screen. 
 * <br><br>Controllers help in converting actions originating from the 
 * widgets of an GUI object into changes propagated to other objects 
 * (usually part of the underlying model).
 * 
 */
public abstract class ScreenController {
    public AppContext context;
    public Screen owner;
    public LicenseInfo actions;
    public AppFrame frame;

    public ScreenController(AppContext c, Screen o, LicenseInfo v) {
        context = c;
        owner = o;
        actions = v;
        frame = (AppFrame)(c.get("PROP_FRM_AF"));
    }

    /**
     * Components must exist before they are populated.
     */
    public void begin() {
        createComponents();
        populate();
    }
    
    /**
     * State is saved before resources are released, while they are still usable.
     */
    public void end() {
        saveState();
        releaseResources();
    }

    public abstract void createComponents();
    
    public abstract void populate();

    public abstract void saveState();

    public abstract void releaseResources();
}
