package unnamed;

/**
 * One row of a comparison: a category with its amount and share in the
 * from and to values, and the change between them.
 */
public class ComparisonItem {
	private ReportCategory category;
	private double fromAmount;
	private double toAmount;
	private double fromShare;
	private double toShare;
	private double change;

	public ReportCategory getCategory() {
		return category;
	}

	public void setCategory(ReportCategory category) {
		this.category = category;
	}

	public double getFromAmount() {
		return fromAmount;
	}

	public void setFromAmount(double amount) {
		fromAmount = amount;
		calculate();
	}

	public double getToAmount() {
		return toAmount;
	}

	public void setToAmount(double amount) {
		toAmount = amount;
		calculate();
	}

	public double getFromShare() {
		return fromShare;
	}

	public void setFromShare(double share) {
		fromShare = share;
	}

	public double getToShare() {
		return toShare;
	}

	public void setToShare(double share) {
		toShare = share;
	}

	/** The to amount less the from amount. */
	public double getChange() {
		return change;
	}

	public void calculate() {
		change = toAmount - fromAmount;
	}

	/**
	 * Items sort by category name, case ignored; an item without a category
	 * (or name) sorts first.
	 */
	public String getSortKey() {
		String name = category == null ? null : category.toString();
		return name == null ? "" : name.toUpperCase();
	}

	public String toString() {
		return new StringBuffer().append(category).append(": ").append(fromAmount).append(" -> ").append(toAmount)
				.toString();
	}
}
