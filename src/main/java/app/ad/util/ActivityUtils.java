/*
 * Finds the Activity that hosts a view by walking up its parent chain, and tests whether an
 * Activity can still be used.
 */
package app.ad.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/**
 * 用于找出当前View所属的Activity
 */
public class ActivityUtils {

    /**
     * 如果View不是依附于Activity，或者找不到Activity，那么将会返回null
     */
    public static Activity findActivity(View view) {
        Activity activity = null;
        // Checks each view's own context first, then moves to its parent; only a context that is
        // itself an Activity matches.
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            ViewParent parent = view.getParent();
            // Stops at the top of the hierarchy, where the parent is missing or is not a View.
            if (!(parent instanceof View)) {
                break;
            }
            view = (View) parent;
        }
        return activity;
    }

    /**
     * Treats a null, finishing or destroyed Activity as gone.
     */
    public static boolean isActivityGone(Activity activity){
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
