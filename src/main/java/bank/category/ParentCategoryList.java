package bank.category;

import java.util.ArrayList;

/**
 * The categories that are eligible as parent of another category.
 */
public class ParentCategoryList extends ArrayList {
}
