/*
 * Has ActivityTracker register its callbacks on the Application, on the main thread, when
 * InitTaskRunner dispatches this task.
 */
package app.init.tasks;

import android.app.Application;

import ad.util.ActivityTracker;

public class CoreInitTask implements InitTask {
    @Override
    public boolean isMainThread() {
        return true;
    }

    @Override
    public void init(Application app) {
        ActivityTracker.getInstance().registerCallbacks(app);
    }
}
