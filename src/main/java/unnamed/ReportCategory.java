package unnamed;

/**
 * A category as the reports see it.
 */
public interface ReportCategory {
    /** False when the category's amounts stay out of the report totals. */
    public boolean getIncludeInTotal();
}
