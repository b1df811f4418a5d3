package unnamed;

/**
 * A named property of the document, kept in a map under getPropertyKey().
 */
public abstract class PropertyObject
{
    protected AppContext context;
    protected ReportOptions document;

    public PropertyObject(AppContext context, ReportOptions document)
    {
        this.context = context;
        this.document = document;
    }

    public abstract String getPropertyKey();
}
