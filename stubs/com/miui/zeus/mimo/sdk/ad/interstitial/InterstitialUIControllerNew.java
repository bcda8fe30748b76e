// Stand-in for the ad SDK's template interstitial screen (ad.interstitial.InterstitialUIControllerNew): the plain screen, with a background frame kept.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap background;

    public void a(Bitmap bitmap) {
        background = bitmap;
    }
}
