package app.core.dispatch;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** A view width no wider than the screen. */
    public static int clampWidth(Context context, int width) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return width > 0 && width < screenWidth ? width : screenWidth;
    }
}
