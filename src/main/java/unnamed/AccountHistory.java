package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * The interface to the history of an account. 
 *
 */
public interface AccountHistory extends HistoryModel {

    /**
     * Retrieves a readable name for an account.
     *
     * @return A non-null readable account name.
     */
    public String getDisplayName();
    
    /**
     * Retrieves the period list for the account whose history
     * is represented by this interface.
     * 
     * @return A non-null list of periods.
     */
    public List getPeriodList();

    /**
     * Ensures that the periods in the list are sorted.
     */
    public void sortPeriodList();
    
    /**
     * <br><br> Obtains the number of statements for this account history.
     * 
     * @return The number of statements.
     */
    public int getNumOfStatements();   
    
    /**
     * <br><br> Obtains the number of periods for this account history.
     * 
     * @return The number of periods.
     */
    public int getNumOfPeriods();


    /**
     * Registers a period list observer.
     * 
     * @param o The period list observer.
     */
    public void addPeriodListObserver(Observer o);
   
    /**
     * Removes a period list observer.
     * 
     * @param o The period list observer.
     */
    public void deletePeriodListObserver(Observer o);

    /**
     * Computes the total amounts per year for each category used in 
     * this history.
     * 
     * @param year The year for which the computation is to be made. 
     * @return A map of categories and associated totals.
     */
    public Map getYearlyCategoryTotals(int year);

}
