/*
 * Tracks live activities and detects when the app leaves the foreground and returns.
 * registerCallbacks hooks the application's lifecycle events. Each created, started or resumed
 * activity becomes the current one in CurrentActivityRef, created activities join a weak list, and
 * destroyed ones leave it. When the current activity stops in the main process, the backgrounded
 * flag is set and ListenerRegistry broadcasts true. The next resume clears the flag and broadcasts
 * false, so each transition is reported once.
 */
package ad.util;

import app.ad.util.ActivityUtils;
import app.ad.util.SdkEnvironment;
import device.id.reflect.DeviceInfoUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker {
    /**
     * True between a qualifying stop and the next resume; it keeps repeated stops or resumes from
     * sending duplicate notifications.
     */
    public boolean backgrounded;
    /**
     * Weak references, so tracking does not keep destroyed activities in memory.
     */
    public final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    /**
     * 单例模式持有类
     */
    public static class ActivityTrackerHolder {
        /**
         * The holder class defers creating the singleton until first use, and class initialization
         * makes that creation happen once even across threads.
         */
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.getInstance();
    }

    /**
     * 监听activity生命周期的方法
     */
    public void registerCallbacks(Application application) {
        // Each call registers another callback set, so calling it twice would handle every event
        // twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            //活动被创建时回调
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                CurrentActivityRef.getInstance().setActivity(activity);
                addActivity(activity);
            }

            //活动被开始时回调
            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivityRef.getInstance().setActivity(activity);
            }

            //活动被恢复时回调
            @Override
            public void onActivityResumed(Activity activity) {

                CurrentActivityRef.getInstance().setActivity(activity);
                if (backgrounded) {
                    backgrounded = false;
                    ListenerRegistry.getInstance().notifyMuteChanged(false);
                }
            }

            //活动被暂停时回调
            @Override
            public void onActivityPaused(Activity activity) {
            }

            //活动被停止时回调
            @Override
            public void onActivityStopped(Activity activity) {

                // Only the activity recorded as current counts: when A opens B, B is created,
                // started and resumed before A stops, so A's stop does not look like going to the
                // background.
                if (activity == CurrentActivityRef.getInstance().getActivity() &&
                        DeviceInfoUtils.isMainProcess(SdkEnvironment.getApplication()) &&
                        !backgrounded) {
                    backgrounded = true;
                    ListenerRegistry.getInstance().notifyMuteChanged(true);
                }
            }

            //活动被存储了状态时回调
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            //活动被销毁时回调
            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    //移除活动 弱引用
    public void removeActivity(Activity activity) {
        // The collection is seeded with null so that removeAll also strips any null entries from
        // the list.
        List<Object> list = new ArrayList<>();
        list.add(null);
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> reference = activityRefs.get(i);
            if (reference == null) {
                continue;
            }
            Activity tempActivity = reference.get();
            // Besides the given activity, entries whose activity ActivityUtils reports as gone are
            // pruned in the same pass.
            if (ActivityUtils.isActivityGone(tempActivity) || tempActivity == activity) {
                list.add(reference);
            }
        }
        activityRefs.removeAll(list);
    }

    //移除旧引用后 添加弱引用
    public void addActivity(Activity activity) {
        // Removing first keeps the same activity from being listed twice.
        removeActivity(activity);
        activityRefs.add(new WeakReference<>(activity));
    }
}
