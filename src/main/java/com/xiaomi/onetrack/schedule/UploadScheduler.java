package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.util.Logger;

public class UploadScheduler {
    private static final String tag = null;

    private static volatile UploadScheduler instance = null;

    private SchedulerHandler handler;
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    private static final int MSG_UPLOAD = 10;

    private UploadScheduler() {
        HandlerThread ht = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 164));
        ht.start();

        handler = new SchedulerHandler(ht.getLooper());

        registerReceiver(AppContext.getContext());
    }

    public static SchedulerHandler getHandler(UploadScheduler obj) {
        return obj.handler;
    }

    public void triggerUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 36) + e);
        }
    }

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        public void schedule(int type) {
            if (!hasMessages(type)) {
                long delay = Config.getDelay(type);
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 219),
                        Base64DecryptUtils.decrypt(new byte[]{}, 75) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 183) + delay);
                sendDelayed(type, delay);
            } else {
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 3),
                        HexDecryptUtils.decrypt(new byte[]{}, 56) + type);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 138),
                    HexDecryptUtils.decrypt(new byte[]{}, 184) + msg.what);

            // check the network, then schedule an upload if connected
            if (msg.what == MSG_UPLOAD) {
                boolean network = NetworkUtils.isNetworkConnected();
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 11),
                        HexDecryptUtils.decrypt(new byte[]{}, 239) + network);
                if (network) {
                    long delay = 1 * 1000L;
                    sendDelayed(0, delay);
                }
            } else {
                // handle upload event
                UploadTask.upload();
            }
        }

        public void cancelAll() {
            this.removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int msg, long delay) {
            removeMessages(msg);
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 246),
                    HexDecryptUtils.decrypt(new byte[]{}, 252) + msg
                    + Base64DecryptUtils.decrypt(new byte[]{}, 18) + delay);
            sendEmptyMessageDelayed(msg, delay);
        }
    }

}
