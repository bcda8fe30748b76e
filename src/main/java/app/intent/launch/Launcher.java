package app.intent.launch;

import android.content.Context;

/**
 * A universal launcher interface for all kinds of entries.
 */
public interface Launcher {
    /**
     * Employs executions on an entry of application, such as a deep link.
     *
     * @return true if the execution succeeds, false otherwise.
     */
    boolean launch(Context context, String deepLink, String packageName);
}
