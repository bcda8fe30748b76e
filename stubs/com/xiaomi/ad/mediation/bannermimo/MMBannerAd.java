// Stand-in for the mediation ad SDK's loaded banner: a show reports shown.
package com.xiaomi.ad.mediation.bannermimo;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String msg);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public void show(AdBannerActionListener listener) {
        listener.onAdShow();
    }
}
