package registry;

import android.app.Application;

/**
 * The ad layer's statistics reporter, started with the application.
 */
public class AdStatsReporter {

    public static Application application;

    public static void start(Application app) {
        application = app;
    }
}
