package ad.event.report;

import device.id.reflect.DeviceInfoUtils;
import app.ad.net.NetUtils;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

public class SplashAdRenderer {

    public Context appContext;
    public Analytics analytics;
    public String trackerKey;
    public String adSlotId;

    public SplashAdRenderer(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerKey = appKey;
    }

    public void trackAction(AdAction action) {
        Tracker tracker = this.analytics.getTracker(this.trackerKey);
        tracker.track(Base64DecryptUtils.decrypt(new byte[]{}, 208), action);
    }

    public AdAction buildAction(String containerCode
            , AdEvent event, EventMessage eventMessage, String token) {
        AdAction action;
        if (TextUtils.isEmpty(containerCode)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(containerCode, event.name());
        }
        addCommonParams(action);
        if (eventMessage != null) {
            int upX = eventMessage.upX;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 125), upX);
            int duration = eventMessage.duration;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 22), duration);
            int downY = eventMessage.downY;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 127), downY);
            int downX = eventMessage.downX;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 37), downX);
            int sequence = eventMessage.sequence;
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 85), sequence);
            int height = eventMessage.height;
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 29), height);
        }
        String eventAction = event.name();
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 188), eventAction);
        if (!TextUtils.isEmpty(token)) {
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 193), token);
        }
        return action;
    }

    public void addCommonParams(Action action) {
        String packageName = this.appContext.getPackageName();
        String netState = NetUtils.getNetStateName(this.appContext);
        action = action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 148), netState)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 20), packageName);
        int versionCode = DeviceInfoUtils.getAppVersionCode(this.appContext);
        action = action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 7), versionCode);
        String versionName = DeviceInfoUtils.getAppVersionName(this.appContext);
        action = action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 241), versionName);
        long time = System.currentTimeMillis();
        action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 103), time);
    }
}
