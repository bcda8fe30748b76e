package app.core.dispatch;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
