package app.ad.view;

import android.os.Handler;
import android.view.ViewGroup;

import app.ad.util.ViewUtils;

/**
 * 曝光检测: 容器足够可见时通知一次展示, 否则稍后再查
 */
public class ExposureChecker implements Runnable {
    public static final long CHECK_INTERVAL_MS = 500L;

    public interface ExposureListener {
        void onAdShow();
    }

    public Handler handler;
    public ViewGroup container;
    public ExposureListener listener;
    public boolean shown;

    public ExposureChecker(Handler handler, ViewGroup container, ExposureListener listener) {
        this.handler = handler;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        if (ViewUtils.isVisibleEnough(container, 0.5d)) {
            shown = true;
            listener.onAdShow();
        } else {
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    }
}
