/*
 * Keeps a network-corrected wall clock. sync() queries NTP hosts on a background executor. On the
 * first answer it records a base wall time together with the monotonic elapsed time at that
 * moment. getCurrentDate() then adds the monotonic time passed since that anchor to the base, so
 * later changes to the system clock do not move the result. Until a sync succeeds, callers get the
 * system clock. The shared instance is created lazily, without locking.
 */
package app.core.storage;

import android.os.SystemClock;

import task.TaskExecutor;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Date;

public class DeviceTimeSync {
    public static String tag;
    public long baseTimeMillis;
    /**
     * Elapsed-realtime reading taken when baseTimeMillis was set; zero means no sync has succeeded
     * yet.
     */
    public long elapsedBaseMillis;
    /**
     * Starts empty, so sync() queries no server until this array is replaced.
     */
    public String[] hosts;
    public static DeviceTimeSync instance;
    public boolean synced;

    static {
        tag = "DNTimeUtils";
    }

    public DeviceTimeSync() {
        hosts = new String[]{};
        synced = false;
    }

    /**
     * Static setter that writes the field and returns the same value.
     */
    public static long setElapsedBaseMillis(DeviceTimeSync sync, long value) {
        sync.elapsedBaseMillis = value;
        return value;
    }

    public static long setBaseTimeMillis(DeviceTimeSync sync, long value) {
        sync.baseTimeMillis = value;
        return value;
    }

    public static DeviceTimeSync getInstance() {
        if (instance == null) {
            instance = new DeviceTimeSync();
        }
        return instance;
    }

    public static String[] getHosts(DeviceTimeSync sync) {
        return sync.hosts;
    }

    public void sync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                String[] hostList = getHosts(DeviceTimeSync.this);
                int count = hostList.length;

                // Use the first server that answers within the timeout
                for (int i = 0; i < count; ++i) {
                    String host = hostList[i];
                    if (client.queryServer(host, 30000)) {
                        // Server time as NTP local time plus the monotonic time passed since the
                        // response; it is used only for the log line.
                        long serverTimeMillis = client.getLocalTime() + SystemClock.elapsedRealtime() - client.getElapsedRealtime();
                        Logger.d(tag, HexDecryptUtils.decrypt(new byte[]{}, 34) + serverTimeMillis / 1000L);
                        setElapsedBaseMillis(DeviceTimeSync.this, SystemClock.elapsedRealtime());
                        // The base is the system clock shifted by the NTP offset, e.g. a system
                        // time of 1,000,000 ms and an offset of +2,500 give a base of 1,002,500.
                        setBaseTimeMillis(DeviceTimeSync.this, System.currentTimeMillis() + client.getOffset());
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getCurrentDate() {
        long elapsedNow = SystemClock.elapsedRealtime();

        // Not synced yet: fall back to the system clock
        if (elapsedBaseMillis == 0) {
            // The two elapsedRealtime readings are nearly equal, so this is effectively
            // System.currentTimeMillis().
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedNow);
        }

        // For example, a base of 1,002,500 set at elapsed 40,000 yields 1,005,500 when read at
        // elapsed 43,000.
        long currentMillis = elapsedNow - elapsedBaseMillis + baseTimeMillis;
        return new Date(currentMillis);
    }

}
