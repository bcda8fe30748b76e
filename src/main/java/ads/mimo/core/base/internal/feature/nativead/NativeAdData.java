package ads.mimo.core.base.internal.feature.nativead;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 原生广告数据, 交给加载监听
 */
public class NativeAdData {
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
