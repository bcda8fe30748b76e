/*
 * Forwards app events to Umeng analytics. onEventWithMap copies the caller's string map into an
 * object map, turning integer-looking values of some keys into ints. It then appends the app key,
 * package name, version and any non-empty user and device tags from AppValues, and wraps the
 * result with UmengTracker.buildCommonParams. Finally it sends one or two MobclickAgent events,
 * depending on whether the event id maps to a name. isAvailable sets up Umeng through
 * UmengTracker; both payment callbacks go to UMGameAgent, and the lifecycle hooks do nothing.
 */
package com.ralvalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.analytics.EventListener;
import sdk.analytics.api.umeng.UmengTracker;
import app.core.storage.Logger;

import java.util.HashMap;

public class UmengEventReporter extends EventListener {

    private static final String placeholderKey = null;

    @Override
    public void onEventWithMap(Context context, String eventId, HashMap<String, String> map) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 43) + eventId);
        HashMap<String, Object> pros = new HashMap<>();

        // name stays empty unless eventId matches one of the six ids in this chain, and an empty
        // name later selects the plain send at the end.
        String name = "";
        if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
            name = HexDecryptUtils.decrypt(new byte[]{}, 58);
        } else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 69);
        } else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 80))) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 4);
        } else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 168);
        } else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        } else if(eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))){
            name = HexDecryptUtils.decrypt(new byte[]{}, 159);
        }

        // Every entry except one fixed key is copied; a null map throws NullPointerException here,
        // since nothing catches it in this method.
        for (String key : map.keySet()) {
            if(Base64DecryptUtils.decrypt(new byte[]{}, 89).equals(key)){
                continue;
            }
            String val = map.get(key);
            // Matching keys are sent as numbers when the value parses as an integer
            if(key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 240)) && !TextUtils.isEmpty(val)){
                try{
                    // Integer.valueOf accepts only whole numbers within int range, so "12" is
                    // stored as 12, while "1.5" or "3000000000" throws and is stored as the
                    // original string.
                    int number = Integer.valueOf(val);
                    pros.put(key, number);
                }catch (Exception ex){
                    pros.put(key, val);
                }
            }else{
                pros.put(key, val);
            }
        }
        // These puts run after the copy loop, so they overwrite any caller entries that use the
        // same keys.
        pros.put(HexDecryptUtils.decrypt(new byte[]{}, 245), AppValues.getAppKey());
        pros.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), AppValues.getPackageName());
        pros.put(HexDecryptUtils.decrypt(new byte[]{}, 237), AppValues.getVersionName());
        if(!TextUtils.isEmpty(AppValues.getUserTag())){
            pros.put(HexDecryptUtils.decrypt(new byte[]{}, 159),AppValues.getUserTag());
        }
        if(!TextUtils.isEmpty(AppValues.getDeviceTag())){
            pros.put(HexDecryptUtils.decrypt(new byte[]{}, 8),AppValues.getDeviceTag());
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 222) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 185) + name + HexDecryptUtils.decrypt(new byte[]{}, 39) + pros.toString());
        // The same wrapped parameter map is reused for every event sent below.
        HashMap<String, Object> eventParams = UmengTracker.buildCommonParams(pros);
        if (name.length() > 0) {
            // For three specific event ids an extra event is sent first; its id joins a prefix, a
            // value read from the caller's map, a separator and name, and a missing map value
            // appears as the text "null".
            if(eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248)) || eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56)) || eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))){
                MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 47) + map.get(Base64DecryptUtils.decrypt(new byte[]{}, 10))+HexDecryptUtils.decrypt(new byte[]{}, 3)+name, eventParams);
            }
            // value starts as another entry from the caller's map and is replaced by a fixed
            // string when name contains a certain substring.
            String value = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if(name.contains(HexDecryptUtils.decrypt(new byte[]{}, 125))){
                value = HexDecryptUtils.decrypt(new byte[]{}, 193);
            }
            // Every named event ends with this send, whose id combines a prefix, a map value,
            // value and name, so differing values produce distinct event ids.
            MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 128) + map.get(Base64DecryptUtils.decrypt(new byte[]{}, 81))+HexDecryptUtils.decrypt(new byte[]{}, 4)+value+Base64DecryptUtils.decrypt(new byte[]{}, 186)+name, eventParams);
        } else{
            // Unmatched ids are sent unchanged under the caller's eventId.
            MobclickAgent.onEventObject(context, eventId, eventParams);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 246));
        // Umeng setup runs on every call, and the method reports availability as true whatever
        // that setup does.
        UmengTracker.initUmeng(context);
        return true;
    }

    @Override
    public void onTrack(Context context, String eventId) {

    }

    @Override
    public void onCustomEvent(Context context, String key, String value) {
    }

    @Override
    public void onPay(double cash, String coin, int cent, double source, int num) {
        // Arguments pass straight through to the matching UMGameAgent overload.
        UMGameAgent.pay(cash, coin, cent, source, num);
    }

    @Override
    public void onPayAmount(double cash, double source, int num) {
        UMGameAgent.pay(cash, source, num);
    }

    @Override
    public void onActivityCreated(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }
}
