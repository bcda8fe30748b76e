// Stand-in for the app-market SDK's global context holder (com.market.sdk.utils.AppGlobal).
package com.market.sdk.utils;

import android.content.Context;

public class AppGlobal {
    public static Context context;

    public static void setContext(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }
}
