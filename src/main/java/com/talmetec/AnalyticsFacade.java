/*
 * Static entry points that forward each call to the TrackerDispatcher instance under different
 * method names, supplying a Context from SdkBridge for the event-style calls. No state is kept
 * here. Ordering rules, such as applicationAttachBaseContext running before any plugin receives
 * calls, come from the dispatcher.
 */
package com.talmetec;

import com.evtelin.dispatch.TrackerDispatcher;

import app.lifecycle.hook.SdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Final with only static methods; nothing here creates or holds objects.
 */
public final class AnalyticsFacade {

    public static void logBonus(double amount, int reason) {
        TrackerDispatcher.getInstance().bonus(amount, reason);
    }

    /**
     * Goes through the name-only event path, so names with the dispatcher's prefix get uptime
     * parameters added.
     */
    public static void logEventName(String name) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), name);
    }

    public static void logLevelFinish(String level, String reason) {
        TrackerDispatcher.getInstance().finishLevel(level, reason);
    }

    public static void logLevelStart(String level) {
        TrackerDispatcher.getInstance().startLevel(level);
    }

    /**
     * Parameters reach every plugin as the same map object and are not sent to the behavior
     * backend.
     */
    public static void logEventValue(String name, HashMap<String, String> parameters, int value) {
        TrackerDispatcher.getInstance().eventValue(SdkBridge.getSharedInstance().getContext(), name, parameters, value);
    }

    public static void logPlayerLevel(int level) {
        TrackerDispatcher.getInstance().setPlayerLevel(level);
    }

    public static void logLevelFail(String level, String reason) {
        TrackerDispatcher.getInstance().failLevel(level, reason);
    }

    public static void logPageStart(String pageName) {
        TrackerDispatcher.getInstance().onPageStart(pageName);
    }

    public static void logPageEnd(String pageName) {
        TrackerDispatcher.getInstance().onPageEnd(pageName);
    }

    /**
     * A null label behaves exactly like logEventName.
     */
    public static void logEvent(String name, String label) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), name, label);
    }

    /**
     * The dispatcher copies the map for each plugin; a null map means nothing is sent.
     */
    public static void logEventWithParams(String name, HashMap<String, String> parameters) {
        TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getContext(), name, parameters);
    }

    /**
     * Only the keys of events are passed on and the values are dropped. The list order follows
     * HashMap iteration, which is unspecified. A null map throws NullPointerException here.
     */
    public static void logFirstLaunchEvent(HashMap<String, String> events) {
        Set<String> keySet = events.keySet();
        ArrayList<String> eventNames = new ArrayList<>();
        eventNames.addAll(keySet);
        TrackerDispatcher.getInstance().setFirstLaunchEvent(SdkBridge.getSharedInstance().getContext(), eventNames);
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

    public static void logItemUse(String item, int count, double price) {
        TrackerDispatcher.getInstance().use(item, count, price);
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
