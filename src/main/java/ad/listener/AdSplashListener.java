package ad.listener;

import ad.mediation.agent.base.AdItem;

/**
 * 开屏广告监听抽象类
 * <p>
 * 定义了开屏广告生命周期中的回调方法
 */
public abstract class AdSplashListener extends AdBase {
    /**
     * 开屏广告展示回调
     *
     * @param ad 展示的广告项数据
     */
    public abstract void onSplashShow(AdItem ad);

    /**
     * 开屏广告点击回调
     *
     * @param ad 被点击的广告项数据
     */
    public abstract void onSplashClick(AdItem ad);

    /**
     * 开屏广告跳过回调
     *
     * @param ad 被跳过的广告项数据
     */
    public abstract void onSplashSkip(AdItem ad);

    /**
     * 开屏广告关闭回调
     *
     * @param ad 被关闭的广告项数据
     */
    public abstract void onSplashClose(AdItem ad);

    /**
     * 开屏广告错误回调
     *
     * @param ad 出错的广告项数据
     */
    public abstract void onSplashError(AdItem ad);

}
