/*
 * Builds the central card panel of the main window. initialize first puts three handlers into the
 * shared context, then adds four screens as cards under the CARD_ names, and finally shows the
 * transactions card. showCard takes one of those names.
 */
package unnamed;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * The workspace in the middle of the main window: one card per screen, one shown at a time.
 */
public class AppWorkspace extends JPanel
{
    public static final String CARD_TRANSACTION_PANEL = "CARD_TRANSACTION_PANEL";
    public static final String CARD_CATEGORY_PANEL = "CARD_CATEGORY_PANEL";
    public static final String CARD_SUBCATEGORY_PANEL = "CARD_SUBCATEGORY_PANEL";
    public static final String CARD_YEARLY_TOTALS = "CARD_YEARLY_TOTALS";

    private AppContext context;
    private CardLayout cards = new CardLayout();

    public AppWorkspace(AppContext context)
    {
        this.context = context;
        setLayout(cards);
    }

    public void initialize()
    {
        // The handlers go into the context before any panel is constructed, so they are already
        // there if a panel's constructor reads them.
        context.put("PROP_MSCA_CMS", new ToolBarFactory(context));
        context.put("PROP_TP_TP", new TradingPartnerHandler(context));
        context.put("PROP_SP_SP", new ServicePointHandler(context));

        add(new TransactionPanel(context), CARD_TRANSACTION_PANEL);
        add(new CategoryPanel2(context), CARD_CATEGORY_PANEL);
        CategoryPanel subCategories = new CategoryPanel(context);
        // The sub-categories panel is also put into the context, so other code can reach it
        // directly and not only through its card.
        context.put("PROP_PARENT_CATEGORY_PANEL", subCategories);
        add(subCategories, CARD_SUBCATEGORY_PANEL);
        add(new YearlyTotalsPanel(context), CARD_YEARLY_TOTALS);

        // CardLayout already shows the first card added; this call states the starting screen
        // explicitly.
        showCard(CARD_TRANSACTION_PANEL);
    }

    public void showCard(String name)
    {
        cards.show(this, name);
    }
}
