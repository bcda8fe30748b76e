package ad.listener;

import ad.mediation.agent.base.AdItem;

/**
 * 广告视图监听抽象类
 * <p>
 * 定义了广告视图生命周期中的回调方法
 */
public abstract class AdViewListener extends AdBase {
    /**
     * 广告展示回调
     *
     * @param ad 展示的广告项数据
     */
    public abstract void onImpression(AdItem ad);

    /**
     * 广告点击回调
     *
     * @param ad 被点击的广告项数据
     */
    public abstract void onClick(AdItem ad);

    /**
     * 广告关闭回调
     *
     * @param ad 被关闭的广告项数据
     */
    public abstract void onDismiss(AdItem ad);

}
