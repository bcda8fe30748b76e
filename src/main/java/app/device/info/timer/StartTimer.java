/*
 * Holds one process-wide start time in a lazily created shared object, defaulting to 0.
 */
package app.device.info.timer;

public class StartTimer {
    public static StartTimer instance = null;

    public static StartTimer getInstance() {
        if(instance == null) {
            instance = new StartTimer();
        }
        return instance;
    } 
    public long startTime = 0;
}
