package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ComparisonPanel extends JPanel {
    //
    // Properties
    //
    /**
     * The context
     */
    private AppContext context;
    /**
     * The report title panel
     */
    private ReportHeader titlePanel;
    /**
     * The table panel showing the report
     */
    private ReportTable reportPanel;
    /**
     * The model
     */
    private ComparisonData reportModel;
    /**
     * The name of the parent report
     */
    private String reportName;

// instance methods:
    //
    // CTORs
    //

    /**
     * Constructs a new comparison report panel
     *
     * @param aContext The app context
     * @param aData    The report data
     * @param aReport  The ReportTable
     * @param aTitle   The ReportHeader
     * @param aName    The parent report name
     */
    public ComparisonPanel(AppContext aContext, ComparisonData aData,
                           ReportTable aReport, ReportHeader aTitle,
                           String aName) {

        super();

        //save defaults
        context = aContext;
        reportModel = aData;
        reportName = aName;

        // When the report or the title is null, a default is built from the same context and data.
        reportPanel = (aReport != null) ? aReport
                : new ReportTable(aContext, aData,
                        null, aName);

        titlePanel = (aTitle != null) ? aTitle
                : new ReportHeader(aContext, aData, "COMPARISON REPORT");

        //Add mouse listener
        CompareMouseHandler listener = null;
        FrameListenerFactory factory = null;
        // Installing the mouse listener is best-effort. Any failure, such as a missing factory, is
        // ignored and the panel is still built.
        try {
            factory = (FrameListenerFactory) aContext.get("PROP_MSCA_FRMEMNSTCTR");
            listener = factory.createListener();
            reportPanel.getTable().addMouseListener(listener);
        } catch (Exception e) {
        }


        //create the panel
        setLayout(new BorderLayout());
        add(titlePanel, BorderLayout.NORTH);
        add(reportPanel, BorderLayout.CENTER);
    }

    //
    // ---- Debugging ----
    //

    public String toString() {
        return "ComparisonPanel";
    }
}
