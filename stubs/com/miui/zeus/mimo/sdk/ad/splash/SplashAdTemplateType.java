// Stand-in for the ad SDK's splash template kinds (ad.splash.SplashAdTemplateType): one template with its own layout.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.ex.xxzmc.mig.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT;

    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }

    public int getLayoutId() {
        return R.layout.stand_in_splash_ad;
    }
}
