/*
 * Defines the callbacks that AnalyticsManager calls on each SDK adapter it creates by reflection
 * through a no-arg constructor; isAvailable decides whether an instance is kept.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 统计SDK的事件与 Activity 生命周期监听
 */
public abstract class EventListener {

    /**
     * AnalyticsManager in this package never calls this.
     */
    public abstract void onTrack(Context context, String userId);

    public abstract void onCustomEvent(Context context, String key, String value);

    /**
     * Optional no-op; AnalyticsManager sends map events through onEventWithMap instead.
     */
    public void onEvent(Context context, String eventId, HashMap<String, String> args) {
    }

    /**
     * Each listener gets its own copy of the map.
     */
    public abstract void onEventWithMap(Context context, String eventId, HashMap<String, String> hashMap);

    public abstract void onPayAmount(double price, double type, int amount);

    public abstract void onPay(double price, String vfid, int type, double pType, int amount);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onActivityDestroyed(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    /**
     * 统计SDK是否可用
     *
     * @param application 当前Application
     * @return true 可用  false 不可用
     */
    public abstract boolean isAvailable(Context application);
}
