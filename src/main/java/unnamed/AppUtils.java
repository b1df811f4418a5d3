package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Program-wide helpers: exit, closing the document, the document's title label and file choosers.
 */
public class AppUtils
{
    /**
     * Set only by tests: then exit calls it instead of ending the JVM.
     */
    public static ActionListener exitHandler = null;

    /**
     * Saves the settings and ends the program with the given code.
     */
    public static void exit(AppContext context, int code)
    {
        if (exitHandler != null)
        {
            exitHandler.actionPerformed(new ActionEvent(AppUtils.class, code, "exit"));
            return;
        }
        if (context != null)
            context.saveUserProperties();
        System.exit(code);
    }

    /**
     * Saves the document and exits. If the document cannot be saved the user is told and the
     * program stays open.
     */
    public static void requestClose(AppContext context)
    {
        ReportOptions document = (ReportOptions) context.get("PROP_ADM_ADM");
        if (document != null)
        {
            try
            {
                document.save();
            }
            catch (Exception e)
            {
                ErrorReporter.showErrorDialog((AppFrame) context.get("PROP_FRM_AF"), context,
                        context.formatMessage("app.0", "doc.save.failed", new String[] {
                            document.getFile().getPath() }),
                        e, AppContext.getString("ap5"), false);
                return;
            }
        }
        exit(context, 0);
    }

    /**
     * First run: the document is a new one.
     */
    public static void prepareAdmin(AppContext context, ReportOptions document)
    {
        document.newDocument();
    }

    /**
     * Later runs: the document initialize opened (or a new one) is shown under its name.
     */
    public static void restoreAdmin(AppContext context, ReportOptions document)
    {
        document.fireState();
    }

    public static String getTitleLabel(AppContext context, ReportOptions document)
    {
        if (document == null || !document.isSaved())
            return context.localize("new.filename");
        return document.getName();
    }

    public static JFileChooser createFileChooser()
    {
        return new JFileChooser();
    }

    public static JFileChooser createFileChooserFor(String dir)
    {
        return new JFileChooser(dir);
    }
}
