// Stand-in for the analytics SDK's action factory (com.xiaomi.analytics.Actions).
package com.xiaomi.analytics;

public class Actions {

    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(event);
    }

    public static AdAction newAdAction(String category, String event) {
        AdAction action = new AdAction(event);
        action.params.put("category", category);
        return action;
    }
}
