package unnamed;

import java.util.Date;

/**
 * A period of an account history: its name and the dates it spans (null when it has no events).
 */
public interface PeriodSource {

	public String getName();

	public Date getStartDate();

	public Date getEndDate();
}
