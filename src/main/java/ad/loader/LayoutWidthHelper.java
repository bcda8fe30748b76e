package ad.loader;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for a media view's first layout and lays it out again once it has a width.
 */
public class LayoutWidthHelper {

    public static void listenForWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    view.requestLayout();
                }
            }
        });
    }
}
