package unnamed;

import app.io.data.AppDataVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The document. Its data components are registered by name (and put in the context); saving
 * writes every serializable component into one file in the profile folder, opening reads them
 * back. Listeners of BEAN_ADM_F follow the document's name, of BEAN_ADM_FOOS its modified state.
 */
public class ReportOptions
{
    public static final String DOCUMENT_FILE = "Finances.dat";

    private static ReportOptions current;

    private AppContext context;
    private BeanManager beanManager;
    private HashMap components = new HashMap();
    private boolean modified = false;
    private boolean saved = false;

    public ReportOptions(AppContext context)
    {
        this.context = context;
        beanManager = new BeanManager(this);
        current = this;
    }

    /**
     * Creates the data components, then replaces them with those of the saved document if there
     * is one.
     */
    public void initialize() throws IOException, ClassNotFoundException
    {
        register("PROP_21_CTGL_DMC_NM", new CategoryManager(context));
        register("PROP_20_PCTGL_DMC_NM", new CategoryDefaults(context));
        register("PROP_AP_AP", new AccountProvider(context));

        if (getFile().exists())
            open();
    }

    public void register(String name, Object component)
    {
        components.put(name, component);
        context.put(name, component);
    }

    public Object getComponent(String name)
    {
        return components.get(name);
    }

    public BeanManager getBeanManager()
    {
        return beanManager;
    }

    public File getFile()
    {
        return new File(System.getProperty("user.home"), DOCUMENT_FILE);
    }

    public String getName()
    {
        return getFile().getName();
    }

    /**
     * True once the document has been read from or written to its file.
     */
    public boolean isSaved()
    {
        return saved;
    }

    public boolean isModified()
    {
        return modified;
    }

    /**
     * Marks unsaved changes of the current document; called by the data panels after a change.
     */
    public static void setModified(boolean b)
    {
        if (current == null)
            return;
        boolean old = current.modified;
        current.modified = b;
        current.beanManager.fire("BEAN_ADM_FOOS", Boolean.valueOf(old), Boolean.valueOf(b));
    }

    /**
     * Starts afresh as an unsaved new document.
     */
    public void newDocument()
    {
        saved = false;
        fireState();
    }

    /**
     * Tells the listeners the document's name and modified state.
     */
    public void fireState()
    {
        beanManager.fire("BEAN_ADM_F", null, AppUtils.getTitleLabel(context, this));
        beanManager.fire("BEAN_ADM_FOOS", null, Boolean.valueOf(modified));
    }

    private void open() throws IOException, ClassNotFoundException
    {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile()));
        try
        {
            int version = in.readInt();
            HashMap read = (HashMap) in.readObject();
            DataConverter converter = (DataConverter) context.get("PROP_APPDTACNVRSN");
            for (Iterator it = read.keySet().iterator(); it.hasNext();)
            {
                String name = (String) it.next();
                Object component = read.get(name);
                if (converter != null)
                    component = converter.convert(name, component, version);
                register(name, component);
            }
        }
        finally
        {
            in.close();
        }
        saved = true;
        modified = false;
    }

    public void save() throws IOException
    {
        HashMap written = new HashMap();
        for (Iterator it = components.keySet().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            if (components.get(name) instanceof Serializable)
                written.put(name, components.get(name));
        }
        AppDataVersion version = (AppDataVersion) context.get("PROP_MNVRSN");

        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()));
        try
        {
            out.writeInt(version == null ? 0 : version.getVersion());
            out.writeObject(written);
        }
        finally
        {
            out.close();
        }
        boolean wasSaved = saved;
        saved = true;
        setModified(false);
        if (!wasSaved)
            beanManager.fire("BEAN_ADM_F", null, getName());
    }
}
