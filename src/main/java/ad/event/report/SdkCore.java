package ad.event.report;

import app.ad.util.ThreadPools;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

public class SdkCore extends SplashAdRenderer {

    public SdkCore(Context context, String appKey) {
        super(context, appKey);
    }

    public void reportEvent(final AdEvent adEvent, final String adPassBack) {
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(adSlotId, adEvent, null, adPassBack);
                trackAction(action);
            }
        });
    }
}
