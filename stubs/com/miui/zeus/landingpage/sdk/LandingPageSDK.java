// Stand-in for the landing-page SDK's entry point (landingpage.sdk.LandingPageSDK): keeps the app and its debug switch.
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

public class LandingPageSDK {
    public static Context context;
    public static boolean debugOn;

    public static void init(Context app) {
        context = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
