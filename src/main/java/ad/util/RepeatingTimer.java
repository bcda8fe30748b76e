/*
 * Runs a runnable repeatedly on the main thread using java.util.Timer. start cancels any previous
 * schedule and builds a fresh timer and task, and each tick posts the runnable to the SDK's main
 * handler. cancel stops both and clears the fields, so the object can be started again.
 */
package ad.util;

import app.ad.util.SdkEnvironment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时类
 */
public class RepeatingTimer {
    public Timer timer;
    public TimerTask timerTask;

    public final void runOnMainThread(Runnable runnable) {
        SdkEnvironment.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public void cancel() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * 初始化定时器方法
     *
     * @param delay
     * @param runnable
     */
    public void start(long delay, long duration, Runnable runnable) {
        // Cancelling nulls both fields, so the checks below always create a new Timer and
        // TimerTask; a cancelled Timer cannot be scheduled again.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (runnable != null) {
                        runOnMainThread(runnable);
                    }
                }
            };
        }
        Timer timer = this.timer;
        if (timer != null) {
            // The first run comes after delay ms, then one every duration ms; Timer rejects a
            // duration of zero or less with an exception.
            timer.schedule(timerTask, delay, duration);
        }
    }
}
