// Stand-in for the ad SDK's entry point (MimoSdk): keeps its debug switch.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    public static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
