package ad.listener;

import ad.mediation.agent.base.AdItem;

/**
 * 广告事件监听抽象类
 * <p>
 * 定义了广告生命周期中的各种事件回调
 */
public abstract class AdEventListener extends AdBase {
    /**
     * 广告加载成功回调
     */
    public abstract void onAdLoaded(AdItem ad);

    /**
     * 广告点击回调
     */
    public abstract void onAdClicked(AdItem ad);

    /**
     * 广告展示回调
     */
    public abstract void onAdShown(AdItem ad);

    /**
     * 广告打开回调
     */
    public abstract void onAdOpened(AdItem ad);

    /**
     * 广告关闭回调
     */
    public abstract void onAdClosed(AdItem ad);

    /**
     * 广告奖励回调
     */
    public abstract void onAdRewarded(AdItem ad);

    /**
     * 广告失败回调
     */
    public abstract void onAdFailed(AdItem ad);

}
