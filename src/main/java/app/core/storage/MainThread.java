/*
 * Posts runnables to the Handler from MessageDispatcher.getInstance. The Handler is held in a
 * nested holder class, so it is fetched only on first use. Which thread runs the runnables depends
 * on that Handler's Looper.
 */
package app.core.storage;

import android.os.Handler;

import app.core.dispatch.MessageDispatcher;

public class MainThread {
    public static class HandlerHolder {
        public static final Handler HANDLER = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return HANDLER;
        }
    }

    public static void post2(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getMainHandler() {
        return HandlerHolder.getHandler();
    }
}
