/*
 * Runs the inherited startup through init() and, if it throws, closes any splash screen and
 * reports the failure. registerProperties puts four facades in the context, including the print
 * preview one read by PrintPreviewCommand.addButton.
 */
package unnamed;

/**
 * Performs application initialization.
 *
 */
public final class AppInitializer extends Startup {
        
    public AppInitializer() {
        super("-");
        try {
    	    init();
        }
        catch (Exception e) {
	   if (splash != null) {
	       splash.closeSplash();
           }
	    // When the formatted failure text comes out empty, the generic unexpected-error report is
	    // used instead of the detailed one.
	    if ("".equals(props.formatText("app.0", props.getCommonText("fe27"),
                    new String[] {props.getCommonText("ap5"),e.toString()}))) {
                ErrorReporter.showUnexpectedError(this, props, e, true);
            }
            else {
                try {
                    ErrorReporter.showDetailedError(this, props,
                        props.formatText("app.0", props.getCommonText("fe27"),
                            new String[] {props.getCommonText("ap5"), e.toString()}),
		        e,
			props.getCommonText("ap5"),
			true);
                }
                catch (Exception de) {
                    // If the detailed report itself fails, the original startup exception is
                    // wrapped and rethrown, not the reporting one.
                    throw ErrorWrapper.wrap("sUE.fld rethrw", e);
                }
            }
        }
    }

    public void registerProperties(AppContext context) {
        context.put("PROP_AOMDEFCD", new DefaultSelection());
        context.put("PROP_ATMTCHNGXTRFCD", new AutoMatchFacade());
        context.put("PROP_RPTFCD", new ReportFacade());
        context.put("PROP_PRNTPRVFCD", new PrintPreviewFacade());
    }

}
