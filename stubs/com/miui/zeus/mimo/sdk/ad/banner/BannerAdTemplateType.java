// Stand-in for the ad SDK's banner template kinds (ad.banner.BannerAdTemplateType): kinds named by the ad's template type, one layout.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.ex.xxzmc.mig.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1, TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        for (BannerAdTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(info.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean withAppElements) {
        return R.layout.stand_in_banner_ad;
    }

    public int getFiveElementsTextColor() {
        return Color.GRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }
}
