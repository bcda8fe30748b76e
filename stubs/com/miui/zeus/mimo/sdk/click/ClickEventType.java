// Stand-in for the ad SDK's click outcome (click.ClickEventType): the ad mark and countdown take no click.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        if (area == ClickAreaType.TYPE_ADMARK || area == ClickAreaType.TYPE_COUNTDOWN) {
            return CLICK_DISABLE;
        }
        if (info != null && info.isAppDownloadAd() && area == ClickAreaType.TYPE_BUTTON) {
            return CLICK_AUTO_DOWNLOAD;
        }
        return DEFAULT;
    }
}
