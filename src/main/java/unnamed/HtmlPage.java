package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A wizard step that shows an HTML page, either a page of the base path or an
 * address.
 */
public class HtmlPage extends WizardStep {

    protected AppContext context;
    protected JEditorPane htmlPane = new JEditorPane();

    /**
     * @param scroll true puts the page in a bordered scroll pane (a page step),
     *               false shows it plain (a header).
     */
    public HtmlPage(AppContext c, WizardDialog w, boolean scroll) {
        super(w);
        context = c;
        setLayout(new BorderLayout());
        setBackground(Color.white);
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        htmlPane.setBackground(Color.white);
        if (scroll) {
            JScrollPane sp = new JScrollPane(htmlPane);
            sp.setBorder(BorderFactory.createEtchedBorder());
            sp.setPreferredSize(new Dimension(650, 360));
            add(sp, BorderLayout.CENTER);
        }
        else {
            add(htmlPane, BorderLayout.CENTER);
        }
    }

    /**
     * Loads a page of the base path, for example "welcome.html".
     */
    public void loadPage(String name) {
        loadUrl(context.getBasePath() + name);
    }

    /**
     * Loads an address; an address without a scheme is a page of the base path.
     */
    public void loadUrl(String address) {
        if (address.indexOf(':') < 0) {
            address = context.getBasePath() + address;
        }
        try {
            htmlPane.setPage(new URL(address));
        }
        catch (IOException e) {
            AppContext.log("HtmlPage " + address + ": " + e);
            htmlPane.setText("<html><body>" + address + "</body></html>");
        }
    }
}
