// Stand-in for the mediation ad SDK's splash: a load shows a placeholder splash and reports shown, then dismissed (an error when the placement id is empty).
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final String placementId;

    public MMAdSplash(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(new MMAdError(MMAdError.LOAD_NO_PLACEMENT, "no placement id"));
                } else {
                    listener.onAdShow();
                    listener.onAdDismissed();
                }
            }
        });
    }
}
