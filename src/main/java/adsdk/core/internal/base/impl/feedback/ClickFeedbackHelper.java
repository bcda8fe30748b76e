package adsdk.core.internal.base.impl.feedback;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮呼吸缩放动画, 引导点击
 */
public class ClickFeedbackHelper implements ClickFeedback {
    public View target;
    public boolean repeat;
    public Animation animation;

    public ClickFeedbackHelper(boolean repeatOnce) {
        this.repeat = !repeatOnce;
    }

    @Override
    public void attach(View view) {
        target = view;
    }

    @Override
    public void start() {
        if (target == null) {
            return;
        }
        animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600L);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(repeat ? Animation.INFINITE : 1);
        target.startAnimation(animation);
    }

    @Override
    public void cancel() {
        if (target != null) {
            target.clearAnimation();
        }
        animation = null;
    }

    @Override
    public boolean isRunning() {
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}
