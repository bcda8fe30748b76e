// Stand-in for the ad SDK's reward video format facade (RewardVideoAd): its listeners.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdLoadFailed(int code, String message);

        void onAdLoadSuccess();

        void onAdRequestSuccess();
    }

    public interface RewardVideoInteractionListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onAdDismissed();
    }
}
