package unnamed;

/**
 * A history of periods that the reports work on (AccountHistory is the one kind).
 */
public interface HistoryModel {
}
