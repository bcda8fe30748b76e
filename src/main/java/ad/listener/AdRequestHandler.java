package ad.listener;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;

/**
 * 广告请求处理基类
 * <p>
 * 用于处理广告请求的加载和展示
 */
public abstract class AdRequestHandler extends AdBase {
    /**
     * 广告位引用
     * <p>
     * 持有当前广告请求关联的广告位对象
     */
    public AdSlot adSlot;

    /**
     * 加载广告
     *
     * @param adItem 广告项数据
     */
    public abstract void loadAd(AdItem adItem);

    /**
     * 追踪事件
     *
     * @param event     事件
     * @param groupName 分组名
     * @param eventName 事件名
     * @param params    参数
     */
    public abstract void trackEvent(String event, String groupName, String eventName, String params);

    /**
     * 展示广告
     *
     * @param adItem 广告项数据
     * @param host   宿主对象
     */
    public abstract void showAd(AdItem adItem, AdActivityHost host);

    /**
     * 释放资源
     */
    public abstract void release();


}
