package ad.listener;

import ad.mediation.agent.base.ParamMap;

/**
 * 广告位抽象类
 * <p>
 * 代表一个广告展示位，用于绑定广告数据
 */
public abstract class AdSlot {
    /**
     * 广告是否准备就绪
     */
    public boolean ready;

    /**
     * 绑定广告数据到广告位
     *
     * @param adItem   广告参数
     * @param callback 回调接口
     */
    public abstract void bindAd(ParamMap adItem, Callback callback);

    /**
     * 广告绑定回调接口
     */
    public interface Callback {
    }
}
