/*
 * Builds a fixed list of InitTask classes, creates each one by reflection, and sends it to the UI
 * thread or to a worker pool depending on what its isMainThread returns. initAll drives the flow,
 * getTaskClasses lazily fills the shared static list, and runAsync and runOnMainThread wrap a
 * task's init in a Runnable. Tasks are dispatched in list order, but the code gives no ordering
 * guarantee between worker-pool tasks and main-thread tasks.
 */
package app.init.tasks;

import app.ad.util.Logger;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

public class InitTaskRunner {

    /**
     * This field is public and mutable. If it is assigned before getTaskClasses is first called,
     * that list is used as given instead of the default seven classes.
     */
    public static List<Class<? extends InitTask>> taskClasses;

    /**
     * Runs init on ThreadPools.WORKER_POOL. A null task is accepted, and its Runnable then does
     * nothing. Exceptions thrown by init are not caught here.
     */
    public static void runAsync(final InitTask task, final Application app) {
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(app);
                }
            }
        });
    }

    /**
     * Passes the Runnable to ThreadUtils.runOnUiThread rather than calling init inline. A null
     * task turns into a no-op.
     */
    public static void runOnMainThread(final InitTask task, final Application app) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(app);
                }
            }
        });
    }

    /**
     * Fills the list lazily on the first call, without synchronization. The order of the add calls
     * is the dispatch order used by initAll.
     */
    public static List<Class<? extends InitTask>> getTaskClasses() {
        if (taskClasses == null) {
            taskClasses = new ArrayList<>();
            taskClasses.add(AppGlobalInitTask.class);
            taskClasses.add(CoreInitTask.class);
            taskClasses.add(ConfigInitTask.class);
            taskClasses.add(ReceiverInitTask.class);
            taskClasses.add(ReceiverRegistrationTask.class);
            taskClasses.add(ComponentInitTask.class);
            taskClasses.add(LandingPageInitTask.class);
        }
        return taskClasses;
    }

    public static void initAll(Application application) {
        List<Class<? extends InitTask>> tasks = getTaskClasses();
        for (Class<? extends InitTask> clazz : tasks) {
            // A null entry can only come from a list assigned or changed from outside, and it is
            // skipped.
            if (clazz == null) continue;
            InitTask task = null;
            try {
                // newInstance needs an accessible no-arg constructor. If it throws, the error is
                // logged, this class is skipped, and the remaining classes still run.
                task = clazz.newInstance();
            } catch (Exception e) {
                Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 50),
                        e.getMessage());
            }
            if (task == null) {
               continue;
            }
            if (task.isMainThread()) {
                runOnMainThread(task, application);
            } else {
                runAsync(task, application);
            }
        }
    }
}
