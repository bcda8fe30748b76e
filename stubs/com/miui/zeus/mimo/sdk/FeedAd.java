// Stand-in for the ad SDK's feed format facade (FeedAd): its listeners.
package com.miui.zeus.mimo.sdk;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdLoadFailed(int code, String message);

        void onAdRequestSuccess();

        void onAdResourceCached();
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
