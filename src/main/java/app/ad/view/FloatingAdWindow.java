package app.ad.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.util.CurrentActivityRef;

/**
 * A view floated over the current activity's content for a while.
 */
public class FloatingAdWindow {
    public final View view;
    public final long durationMs;
    public ViewGroup host;

    public FloatingAdWindow(View view, long durationMs) {
        this.view = view;
        this.durationMs = durationMs;
    }

    public static FloatingAdWindow create(View view, long durationMs) {
        return new FloatingAdWindow(view, durationMs);
    }

    public void show() {
        Activity activity = CurrentActivityRef.getInstance().getActivity();
        if (activity == null || host != null) {
            return;
        }
        host = (ViewGroup) activity.getWindow().getDecorView();
        host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        }, durationMs);
    }

    public void remove() {
        if (host != null) {
            host.removeView(view);
            host = null;
        }
    }
}
