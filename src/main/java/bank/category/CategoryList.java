package bank.category;

import java.util.ArrayList;

/**
 * The categories of a document.
 */
public class CategoryList extends ArrayList {
}
