// Stand-in for the ad SDK's shared Gson (utils.GsonHolder).
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    public static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
