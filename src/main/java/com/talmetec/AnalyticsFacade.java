package com.talmetec;

import com.evtelin.dispatch.TrackerDispatcher;

import app.lifecycle.hook.SdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class AnalyticsFacade {

    public static void logBonus(double d, int i) {
        TrackerDispatcher.getInstance().bonus(d, i);
    }

    public static void logEventName(String str) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), str);
    }

    public static void logLevelFinish(String str, String str2) {
        TrackerDispatcher.getInstance().finishLevel(str, str2);
    }

    public static void logLevelStart(String str) {
        TrackerDispatcher.getInstance().startLevel(str);
    }

    public static void logEventValue(String str, HashMap<String, String> hashMap, int i) {
        TrackerDispatcher.getInstance().eventValue(SdkBridge.getSharedInstance().getContext(), str, hashMap, i);
    }

    public static void logPlayerLevel(int i) {
        TrackerDispatcher.getInstance().setPlayerLevel(i);
    }

    public static void logLevelFail(String str, String str2) {
        TrackerDispatcher.getInstance().failLevel(str, str2);
    }

    public static void logPageStart(String str) {
        TrackerDispatcher.getInstance().onPageStart(str);
    }

    public static void logPageEnd(String str) {
        TrackerDispatcher.getInstance().onPageEnd(str);
    }

    public static void logEvent(String str, String str2) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), str, str2);
    }

    public static void logEventWithParams(String str, HashMap<String, String> hashMap) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), str, hashMap);
    }

    public static void logFirstLaunchEvent(HashMap<String, String> hashMap) {
        Set<String> keySet = hashMap.keySet();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(keySet);
        TrackerDispatcher.getInstance().setFirstLaunchEvent(SdkBridge.getSharedInstance().getContext(), arrayList);
    }

    public static void logPayment(double d, double d2, int i) {
        TrackerDispatcher.getInstance().pay(d, d2, i);
    }

    public static void logPaymentDetailed(double d, String str, int i, double d2, int i2) {
        TrackerDispatcher.getInstance().pay(d, str, i, d2, i2);
    }

    public static void logPurchase(String str, int i, double d) {
        TrackerDispatcher.getInstance().buy(str, i, d);
    }

    public static void logItemUse(String str, int i, double d) {
        TrackerDispatcher.getInstance().use(str, i, d);
    }

    public static void logBonusItem(String str, int i, double d, int i2) {
        TrackerDispatcher.getInstance().bonus(str, i, d, i2);
    }

    public static void signInUser(String str) {
        TrackerDispatcher.getInstance().profileSignIn(str);
    }

    public static void signInProfile(String str, String str2) {
        TrackerDispatcher.getInstance().profileSignIn(str, str2);
    }

    public static void signOutProfile() {
        TrackerDispatcher.getInstance().profileSignOff();
    }
}
