// Stand-in for the ad SDK's native format facade (NativeAd): its listeners.
package com.miui.zeus.mimo.sdk;

import ads.mimo.core.base.internal.feature.nativead.NativeAdData;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData adData);

        void onAdLoadFailed(int code, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
