// Stand-in for the ad SDK's H5 template ad facade: the interaction listener the template controller reports to.
package com.miui.zeus.mimo.sdk;

public class TemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String msg);
    }
}
