/*
 * Builds custom analytics actions from event or ad data and hands them to an Analytics tracker on
 * a background executor. reportEvent and reportAd both call buildAction, which adds the per-event
 * parameters and then the shared ones from addCommonParams, and pass the result to sendAction. Two
 * static fields are shared by all calls: the Analytics instance, created once in the static
 * initializer, and the enabled flag that sendAction checks. SdkEnvironment must already hold a
 * context when this class is first used, because the initializer reads it.
 */
package app.analytics.tracker;

import app.ad.util.EnvConfig;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadUtils;
import app.ad.net.NetUtils;
import app.task.BackgroundTask;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

public final class AnalyticsReporter {
    public static Analytics analytics;
    /**
     * Read only by sendAction at call time, so tasks that were queued before setEnabled(false)
     * still run their track call.
     */
    public static boolean enabled = true;

    static {
        // Runs once, on first use of the class; debug output follows the SDK's debug setting.
        Analytics a = Analytics.getInstance(SdkEnvironment.getContext());
        analytics = a;
        a.setDebugOn(SdkEnvironment.isDebug());
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Mutates the given action in place by adding five parameters; two of them take fixed values
     * and the rest come from the context, network type and session id.
     */
    public static void addCommonParams(Context context, Action action) {
        action
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 201), context.getPackageName())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 254))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 211), NetUtils.getNetworkType2(context))
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 149), SdkEnvironment.getSessionId())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 8));
    }

    /**
     * A plain event has no asset URL or ad id, so both are passed as empty strings.
     */
    public static void reportEvent(String type, String id, String tag, long time, String duration) {
        Action action = buildAction(type, "", time, SdkEnvironment.getContext(), id, tag, "", duration);
        sendAction(HexDecryptUtils.decrypt(new byte[]{}, 59), action);
    }

    /**
     * baseAdInfo must be non-null, since its first asset URL and numeric id are read directly; the
     * id is turned into text with String.valueOf.
     */
    public static void reportAd(String type, BaseAdInfo baseAdInfo, String id, String tag, long time, String duration) {
        Context context = SdkEnvironment.getContext();
        Action action = buildAction(type, baseAdInfo.getFirstAssetUrl(), time, context, id, tag, String.valueOf(baseAdInfo.getId()), duration);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 210), action);
    }

    public static LogEvent.IdType getIdType() {
        LogEvent.IdType idType = LogEvent.IdType.TYPE_DEFAULT;
        // Uses TYPE_GUID only when EnvConfig reports the quaternary environment, and TYPE_DEFAULT
        // otherwise.
        return !EnvConfig.isQuaternaryEnv() ? idType : LogEvent.IdType.TYPE_GUID;
    }

    public static LogEvent.IdType getTrackIdType() {
        // Used by sendAction as the id type passed to track.
        return getIdType();
    }

    public static Action buildAction(String type, String url, long time, Context context, String id, String tag, String adId, String duration) {
        // Elapsed milliseconds since the caller's timestamp; for example, time 1000 with a clock
        // reading of 1500 gives 500. A time of 0 yields the full epoch milliseconds.
        long d = System.currentTimeMillis() - time;
        Action a = Actions.newCustomAction()
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 18), id)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 62), type)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 203), url)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 141), d)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 157), tag)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 254), adId)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 128), duration);
        // Common parameters are added after the per-event ones, on the same action object.
        addCommonParams(context, a);
        return a;
    }

    // Tracks the action on a background thread; logs instead when the tracker id or action is missing.
    public static void sendAction(final String adUnitId, final Action action) {
        // When disabled, actions are dropped with no log entry, unlike the missing-input case
        // below.
        if (!enabled) {
            return;
        }
        // An empty or null adUnitId counts as missing, because it selects the tracker.
        if (action == null || TextUtils.isEmpty(adUnitId)) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 116));
            return;
        }
        String taskName = Base64DecryptUtils.decrypt(new byte[]{}, 67);
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 132);
        // Tracking is moved off the caller's thread; the action and id are captured as final for
        // the task.
        ThreadUtils.executor.execute(new BackgroundTask(taskName, tag) {
            @Override
            public void execute() throws Exception {
                AnalyticsReporter.getAnalytics()
                        .getTracker(adUnitId)
                        .track(Base64DecryptUtils.decrypt(new byte[]{}, 58), action, AnalyticsReporter.getTrackIdType());
            }
        });
    }

    public static void setEnabled(boolean enable) {
        // Affects only later sendAction calls.
        enabled = enable;
    }
}
