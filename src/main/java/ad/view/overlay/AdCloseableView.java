/*
 * Contract for an ad view that can be bound to an AdActivityHost, shown, clicked and closed, with
 * a settable close listener.
 */
package ad.view.overlay;

import ad.mediation.agent.base.AdActivityHost;

/**
 * 广告View抽象接口
 */

public interface AdCloseableView {

    void showAd();

    void bindAd(AdActivityHost ah);

    void onClick();

    void setOnCloseListener(OnCloseListener listener);

    void close();
}
