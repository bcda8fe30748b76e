package app.config.refresh;

import java.util.Timer;
import java.util.TimerTask;

import analytics.session.SettingsManager;
import app.db.EventStore;

/**
 * Uploads the stored events every request interval while the session runs.
 */
public class UpdateScheduler {

    private static final UpdateScheduler instance = new UpdateScheduler();

    public Timer timer;

    public static UpdateScheduler getInstance() {
        return instance;
    }

    public synchronized void schedulePeriodicRefresh() {
        if (timer != null) {
            return;
        }
        long interval = SettingsManager.getInstance().getRequestInterval() * 1000L;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventStore.getInstance().uploadRecords();
            }
        }, interval, interval);
    }

    public synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
