/*
 * Holds one lazily created wrapper around a tracking client. init configures the client and
 * creates it from the application context, and trackEvent forwards events to it and logs each
 * event name. init must run before trackEvent, because tracker stays null until then.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import app.core.storage.Logger;
import sdk.core.runtime.config.DebugConfig;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance = null;
    public OneTrack tracker = null;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance, and the second null check stops two threads from each creating one.
     */
    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration onetrackConfig = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 175))
                .setAutoTrackActivityAction(false)
                .setAppId(Base64DecryptUtils.decrypt(new byte[]{}, 180))
                .build();
        tracker = OneTrack.createInstance(context.getApplicationContext(), onetrackConfig);
        // Privacy acceptance and enabling are set unconditionally; only debug mode varies,
        // following DebugConfig's debugEnabled flag.
        tracker.setCustomPrivacyPolicyAccepted(true);
        OneTrack.setDebugMode(DebugConfig.getInstance().debugEnabled);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 91));
    }

    public void trackEvent(String event, Map<String, Object> properties) {
        // Throws NullPointerException if init was never called, since tracker is still null.
        tracker.track(event, properties);
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 214) + event;
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 48), str);
    }
}
