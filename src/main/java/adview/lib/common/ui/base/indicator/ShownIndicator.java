package adview.lib.common.ui.base.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * 不可见的标记视图: 随容器显示/隐藏通知广告恢复/暂停
 */
public class ShownIndicator extends View {

    public interface ShownListener {
        void onAdPause();

        void onAdResume();
    }

    public ShownListener listener;

    public ShownIndicator(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onVisibilityAggregated(getWindowVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onAdPause();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean visible) {
        super.onVisibilityAggregated(visible);
        if (listener == null) {
            return;
        }
        if (visible) {
            listener.onAdResume();
        } else {
            listener.onAdPause();
        }
    }
}
