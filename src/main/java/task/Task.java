/*
 * Runnable base that brackets doWork with the listener's onStart and onEnd. Both are skipped
 * without a listener, and onEnd is not reached if doWork throws.
 */
package task;

public abstract class Task implements Runnable {
    public TaskListener listener;
    public int timestamp;

    public Task() {
        this.timestamp = 0;
    }

    public abstract void doWork();

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart(this);
        }
        doWork();
        if (listener != null) {
            listener.onEnd(this);
        }
    }
}
