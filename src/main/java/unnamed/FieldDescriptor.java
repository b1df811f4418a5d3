package unnamed;

/** A descriptor for displayed columns 
 */
 
public final class FieldDescriptor {
    
    /** Indicates that the descriptor has no name */
    public static final String NONE = null;

    private String name;
    private String title;
    private int width;
    private int position;
    private boolean visible;

    private String header;
    private String headerOverride;
    private int minimum;
    private int maximum;
    private boolean sortable;

    /** Ctor: given a title, width and position, creates an unnamed,
     *  visible descriptor.
     */
    public FieldDescriptor(String t, int w, int p) {
        // NONE is null, so an unnamed descriptor has a null name.
        this(NONE, t, w, p, true);
    }

    /** Ctor: given a title, width, position and visibility flag,
     *  creates an unnamed descriptor.
     */
    public FieldDescriptor(String t, int w, int p, boolean v) {
        // "_no_value_" marks an unset header and override, and -99999 marks an unset minimum or
        // maximum. getHeaderText tests for the same string, so the two must match.
        this(NONE, t, w, p, v, "_no_value_", "_no_value_", -99999, -99999, true);
    }

    /** Ctor: given a title, width, minimum, position and visibility flag,
     *  creates an unnamed descriptor.
     */
    public FieldDescriptor(String t, int w, int m, int p, boolean v) {
        this(NONE, t, w, p, v, "_no_value_", "_no_value_", m, -99999, true);
    }

    /** Ctor: given a name, title, width, position and visibility flag,
     *  creates a named descriptor.
     */
    public FieldDescriptor(String n, String t, int w, int p, boolean v) {
        this(n, t, w, p, v, "_no_value_", "_no_value_", -99999, -99999, true);
    }

    /** Ctor: given a name, title, width, position, visibility flag,
	* header, headerOverride, minimum, maximum and sortable flag
    */
    public FieldDescriptor(String n, String t, int w, int p,
            boolean v, String h, String ho, int m, int x, boolean s) {
        name = n;
        title = t;
        width = w;
        position = p;
        visible = v;
        header = h;
        headerOverride = ho;
        minimum = m;
        maximum = x;
        sortable = s;
    }

    // Class Methods
    /**
     * Constructs a column width key.
     * 
     * @param c The application context.
     * @param id The bundle resource identifier.
     */
    public static synchronized String getWidthKey(AppContext c, String id) {
        // The key is the bundle's key prefix followed by "width.".
        return c.getKeyPrefix(id) + "width.";
    }

    /** Returns the name of this descriptor,
     *  or NONE if this descriptor has no name
     */
    public String getName() {
	return name;
    }

    /** Returns the value of the title attribute of this descriptor.
     */
    public String getTitle() {
    	return title;
    }

    /** Returns the value of the width attribute of this descriptor.
     */
    public int getWidth() {
    	return width;
    }

    /** Returns the value of the position attribute of this descriptor.
     */
    public int getPosition() {
        return position;
    }

    /** Returns the value of the visibility attribute of this descriptor.
     */
    public boolean isVisible() {
    	return visible;
    }

    /** Returns the header override of this descriptor,
     *  or the title if no override is set.
     */
    public String getHeaderText() {
    	// Only the exact marker falls back to the title. A null override is returned as null.
    	if ("_no_value_".equals(headerOverride))
            return getTitle();
        else
            return headerOverride;
    }

    /**
     * Lists and combo boxes that show a descriptor display its title.
     */
    public String toString() {
	return title;
    }

}
