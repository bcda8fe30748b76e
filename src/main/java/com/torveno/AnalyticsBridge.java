/*
 * Adapts the AnalyticsApi callbacks onto the SessionTracker singleton.
 * applicationAttachBaseContext is the only call that hands the Application to SessionTracker.init,
 * and applicationOnCreate records the first launch. Activity create, resume, pause and destroy
 * mark the session active, forward the activity, and flush reports. All three event overloads end
 * in trackEvents, and the level callbacks report numeric status codes. Many remaining callbacks
 * are empty.
 */
package com.torveno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.refresh.SessionTracker;
import sdk.analytics.api.AnalyticsApi;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsBridge extends AnalyticsApi {

    /**
     * Static entry point, so other code can log an event without holding a bridge instance.
     */
    public static void trackEvents(String eventName, Map<String, Object> params) {
        SessionTracker.getInstance().trackEvent(eventName, params);
    }

    @Override
    public boolean init(Context ctx) {
        // init calls onAppExit on the tracker rather than any setup method, and always returns
        // true.
        SessionTracker.getInstance().onAppExit();
        return true;
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
        SessionTracker.getInstance().init(app);
    }

    @Override
    public void applicationOnCreate(Application app) {
        SessionTracker.getInstance().recordFirstLaunch();
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void profileSignIn(String accountId) {

    }

    @Override
    public void profileSignIn(String accountId, String byWhat) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void pay(double amount, double revenue, int source) {

    }

    @Override
    public void pay(double cash, String coin, int cent, double source, int num) {

    }

    @Override
    public void setAccountId(String accountId) {
        SessionTracker.getInstance().saveSessionId(accountId);
    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void setDebugMode(boolean isDebugMode) {

    }

    @Override
    public void eventValue(Context ctx, String eventId, HashMap<String, String> eventInfo, int value) {

    }

    @Override
    public void event(Context ctx, String eventId) {
        // Passing an empty string leaves the map empty, so only the event id is tracked.
        event(ctx, eventId, "");
    }

    @Override
    public void event(Context ctx, String eventId, String eventInfo) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // The info text is stored under the event id itself as key; for example event(ctx,
            // "x", "y") tracks "x" with {"x": "y"}, while null or empty info tracks an empty map.
            if (!TextUtils.isEmpty(eventInfo)) {
                map.put(eventId, eventInfo);
            }
            event(ctx, eventId, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void event(Context ctx, String eventId, HashMap<String, String> eventInfo) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The strings are copied into an object-valued map because trackEvents takes
            // Map<String, Object>; a null eventInfo throws here and is caught below.
            map.putAll(eventInfo);
            trackEvents(eventId, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity a) {
        SessionTracker.getInstance().markActive();
    }

    @Override
    public void onResume(Activity a) {
        SessionTracker.getInstance().onActivityResumed(a);
    }

    @Override
    public void onPause(Activity a) {
        SessionTracker.getInstance().onActivityPaused(a);
    }

    @Override
    public void onDestroy(Activity a) {
        // Reports are flushed each time any activity is destroyed, not only the last one.
        SessionTracker.getInstance().flushReports();
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

    }

    // Level status codes: 0 = start, 1 = finish, -1 = fail
    @Override
    public void startLevel(String level) {
        // A start carries no extra data, so an empty ext is sent.
        SessionTracker.getInstance().reportEvent(0, level, "");
    }

    @Override
    public void finishLevel(String level, String ext) {
        SessionTracker.getInstance().reportEvent(1, level, ext);
    }

    @Override
    public void failLevel(String level, String ext) {
        SessionTracker.getInstance().reportEvent(-1, level, ext);
    }

    @Override
    public void use(String itemId, int itemNumbers, double itemPrice) {

    }

    @Override
    public void bonus(double virtualCurrencyAmount, int reason) {

    }

    @Override
    public void buy(String item, int itemNumbers, double itemPrice) {

    }

    @Override
    public void bonus(String virtualCurrencyAmount, int reason, double pricePerunit, int channel) {

    }

    @Override
    public void trackCustomParameter(String userId) {
        // The custom parameter is stored as the tracker's user id.
        SessionTracker.getInstance().setUserId(userId);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> adparams) {
        // The whole map is handed to the tracker as common fields.
        SessionTracker.getInstance().putCommonFields(adparams);
    }
}
