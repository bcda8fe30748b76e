/*
 * Singleton holding a weak reference to the activity last reported as current, so it never keeps
 * an activity alive, and getActivity returns null once that activity is collected or when none was
 * set.
 */
package ad.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class CurrentActivityRef {
    public WeakReference<Activity> activityRef;

    /**
     * 静态内部类延迟加载同样是一个单例模式
     */
    public static class InstanceHolder {
        public static final CurrentActivityRef INSTANCE = new CurrentActivityRef();

        public static CurrentActivityRef getInstance() {
            return INSTANCE;
        }
    }

    public static CurrentActivityRef getInstance() {
        return InstanceHolder.getInstance();
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * 判断是不是当前的activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        Activity currentActivity = getActivity();
        // A new reference is made only when the activity differs or the old one was cleared;
        // passing null stores a reference to null.
        if (currentActivity == null || currentActivity != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
