// Stand-in for the ad SDK's interstitial template kinds (ad.interstitial.InterstitialTemplateType).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH, TEMPLATE_DEFAULT_GH, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        if (info == null || info.getTemplateType() == null) {
            return null;
        }
        for (InterstitialTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(info.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this == TEMPLATE_CD || this == TEMPLATE_CD_HORIZONTAL;
    }
}
