// Stand-in for the ad SDK's interstitial format facade (InterstitialAd): its listeners.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdLoadFailed(int code, String message);

        void onAdLoadSuccess();

        void onAdRequestSuccess();
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }
}
