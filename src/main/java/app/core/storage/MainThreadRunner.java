/*
 * Runs a Runnable at once when called on the main looper's thread, otherwise hands it to
 * MainThread.post2 to run later.
 */
package app.core.storage;

import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMainThread(Runnable runnable) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            runnable.run();
        } else {
            MainThread.post2(runnable);
        }
    }
}
