package ad.listener;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;

/**
 * 广告视频监听抽象类
 * <p>
 * 定义了视频广告播放过程中的回调方法
 */
public abstract class AdVideoListener extends AdBase {
    /**
     * 视频播放开始回调
     *
     * @param ad  播放的广告项数据
     * @param adc 宿主对象
     */
    public abstract void onVideoStart(AdItem ad, AdActivityHost adc);

    /**
     * 视频播放完成回调
     *
     * @param ad 播放完成的广告项数据
     */
    public abstract void onVideoComplete(AdItem ad);

    /**
     * 视频播放失败回调
     *
     * @param ad 播放失败的广告项数据
     */
    public abstract void onVideoError(AdItem ad);

}
