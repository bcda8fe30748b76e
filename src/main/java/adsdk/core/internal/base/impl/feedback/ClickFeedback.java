package adsdk.core.internal.base.impl.feedback;

import android.view.View;

/**
 * 按钮点击引导动画
 */
public interface ClickFeedback {
    void attach(View view);

    void start();

    void cancel();

    boolean isRunning();
}
