/*
 * Tracks how long the app has run in the current session and since its first launch, using
 * wall-clock times kept in MmkvStore. init must run first: it records the session start and, if
 * none is stored, the first-launch time. getElapsedSeconds and getElapsedMillis then measure from
 * those, giving 0 if the clock reads at or before the stored time.
 */
package app.core.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import singleton.Singleton;

public class UptimeTracker extends Singleton {

   public long startTime, firstLaunchTime;

    public static UptimeTracker getSharedInstance() {
        return (UptimeTracker) Singleton.getInstance(UptimeTracker.class);
    }

    //获取app运行时长
    public int getElapsedSeconds() {
        long currentTime = System.currentTimeMillis();

        // The division truncates, so 1999 ms since start reports 1 second.
        if (currentTime > startTime)
            return (int) ((currentTime - startTime) / 1000);
        else
            return 0;
    }

    //获取自首次启动以来的时长-毫秒
    public long getElapsedMillis() {
        long currentTime = System.currentTimeMillis();

        if (currentTime > firstLaunchTime)
            return currentTime - firstLaunchTime;
        else
            return 0;
    }

    public void init() {
        long currentTime = System.currentTimeMillis();
        firstLaunchTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 2), 0);

        // A stored 0, the getLong default, means no first launch has been recorded, so the current
        // time is written and used.
        if (0 == firstLaunchTime) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 29), currentTime);
            firstLaunchTime = currentTime;
        }

        long lastStoredTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 179), 0);
        int type = 0 < lastStoredTime ? -1 : 0 == lastStoredTime ? 0 : 1;
        // The stored last time is replaced with this start time on every init.
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 95), currentTime);
        startTime = currentTime;
    }
}
