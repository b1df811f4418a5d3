package unnamed;

import app.io.data.AppDataVersion;

/**
 * The program's start: the frame that loads the data version and converter and registers the
 * program's properties once they are loaded.
 */
public abstract class Startup extends AppFrame {

    public Startup(String channel) {
        super(channel);
    }

    public void init() {
        launch();
    }

    public AppDataVersion loadVersion(int vs, String passwd) {
        return new AppDataVersion(vs);
    }

    public DataConverter loadDataConverter() {
        return new DataConverter();
    }

    public void onPropsLoaded(AppContext props) {
        registerProperties(props);
    }

    public abstract void registerProperties(AppContext context);

    /**
     * A failure of the Java configuration itself, before any frame can report it, is printed and
     * shown by ErrorReporter; the program then ends as a failed start does.
     */
    public static void main(String[] args) {
        try {
            new AppInitializer();
        }
        catch (Throwable t) {
            ErrorReporter.printConfigurationError(t);
            AppUtils.exit(null, -1);
        }
    }
}
