package app.init.tasks;

import android.app.Application;

public interface InitTask {
    /** Whether {@link #init(Application)} has to run on the main thread. */
    boolean isMainThread();

    void init(Application app);
}
