/*
 * Queues upload attempts for integer event codes as delayed messages on one Looper, and backs off
 * when UploadManager.uploadPending returns false. A failed attempt queues a check message. Its
 * interval doubles from 10 seconds up to 20 minutes until uploadPending(2) returns true. While
 * that check is queued, schedule() ignores new requests. The constructor registers a
 * NetworkReceiver with this handler as its scheduler, so the receiver's callbacks run on the same
 * thread as handleMessage.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.util.Logger;
import task.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackoffHandler extends Handler {
    private static final String TAG = null;

    private static final int SHORT_DELAY = 5000;
    private static final int MEDIUM_DELAY = 15000;
    private static final int LONG_DELAY = 1200000;

    /**
     * Message code reserved for the backoff check; event codes given to schedule must differ from
     * it, or handleMessage treats them as checks.
     */
    private final int CHECK_MESSAGE = 1000;
    private final int defaultDelay = 10000;
    private final int maxDelay = LONG_DELAY; // 20 Minutes
    /**
     * Interval of the next check. It doubles after each check that finds nothing pending and
     * returns to defaultDelay once a check succeeds; it is read and written only from
     * handleMessage and checkAndBackoff.
     */
    private int currentDelay = 10000;


    private AtomicBoolean registered = new AtomicBoolean(false);

    private BroadcastReceiver receiver = new NetworkReceiver(this);

    public BackoffHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A message is dropped, not re-queued, unless uploading is allowed, the feature check
        // passes and getEnabled returns false.
        if (!Config.canUpload() || !Config.checkFeature() || Config.getEnabled()) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 204) + Config.canUpload()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 5) + Config.checkFeature()
                    + HexDecryptUtils.decrypt(new byte[]{}, 156) + Config.getEnabled());
            return;
        }

        int eventCode = msg.what;
        if (eventCode == CHECK_MESSAGE) {
            checkAndBackoff();
            return;
        }

        // Any other code is an upload attempt. On false, one check is queued at the current
        // interval, and hasMessages stops repeated failures from stacking more checks.
        boolean isUpload = UploadManager.getInstance().uploadPending(eventCode);
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 38),
                HexDecryptUtils.decrypt(new byte[]{}, 132) + isUpload
                + Base64DecryptUtils.decrypt(new byte[]{}, 183) + eventCode);

        if (!isUpload) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 42));
            if (!hasMessages(CHECK_MESSAGE)) {
                sendEmptyMessageDelayed(CHECK_MESSAGE, currentDelay);
                Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                        HexDecryptUtils.decrypt(new byte[]{}, 44) + currentDelay);
            }
        }
    }

    public void schedule(int what, boolean instant) {
        // While a backoff check is queued, requests are discarded, so the check alone decides when
        // attempts resume.
        if (hasMessages(CHECK_MESSAGE)) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                    Base64DecryptUtils.decrypt(new byte[]{}, 255) + what);
            return;
        }

        // An instant request replaces a queued message of the same code and runs at once;
        // otherwise an already queued message is kept and its timer is not restarted.
        if (instant) {
            removeMessages(what);
        }
        if (!hasMessages(what)) {
            long delayInMillis = instant ? 0 : Config.getDelay(what);
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                    HexDecryptUtils.decrypt(new byte[]{}, 189) + what
                    + Base64DecryptUtils.decrypt(new byte[]{}, 231) + delayInMillis);
            scheduleAfter(what, delayInMillis);
        }
    }

    private void checkAndBackoff() {
        // Only code 2 is probed. Example: from 10000 ms the interval goes 20000, 40000, 80000,
        // 160000, 320000, 640000, then 1280000, which is capped to 1200000.
        boolean isPending = UploadManager.getInstance().uploadPending(2);
        if (!isPending) {
            removeMessages(CHECK_MESSAGE);
            // re-schedule
            currentDelay *= 2;
            if (currentDelay > maxDelay) {
                currentDelay = maxDelay;
            }
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 53),
                    HexDecryptUtils.decrypt(new byte[]{}, 14) + currentDelay);
            sendEmptyMessageDelayed(CHECK_MESSAGE, currentDelay);
        } else {
            // reset delay
            currentDelay = defaultDelay;
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 99),
                    Base64DecryptUtils.decrypt(new byte[]{}, 79));
        }
    }

    private void scheduleAfter(int eventCode, long delayInMillis) {
        // Removing first keeps at most one queued message per code.
        if (hasMessages(eventCode)) {
            removeMessages(eventCode);
        }
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 65),
                Base64DecryptUtils.decrypt(new byte[]{}, 81) + eventCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 65) + delayInMillis);
        sendEmptyMessageDelayed(eventCode, delayInMillis);
    }


    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 218));
            // Passing this handler as scheduler makes the receiver run on this handler's Looper;
            // with a null context or a failed registration the handler still works, just without
            // network callbacks.
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 149) + e);
        }
    }

    public void runAsync() {
        // ScheduleTask runs on a TaskExecutor thread, not on this handler's Looper.
        TaskExecutor.getInstance().execute(new ScheduleTask(this));
    }

    public static AtomicBoolean getRegistered(BackoffHandler receiver) {
        return receiver.registered;
    }


}
