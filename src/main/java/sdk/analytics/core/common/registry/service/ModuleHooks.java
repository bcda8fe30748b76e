package sdk.analytics.core.common.registry.service;

import android.app.Activity;
import android.content.Context;

import app.core.registry.modules.LifecycleHandler;

/**
 * The init and activity hooks the analytics modules share, mapped onto their own names.
 */
public interface ModuleHooks extends LifecycleHandler {

    void activityCreate(Activity activity);

    void start();

    void resumeActivity(Activity activity);

    void pauseActivity(Activity activity);

    void initSdk(Context context);

    @Override
    default void onInit(Context context) {
        start();
        initSdk(context);
    }

    @Override
    default void onCreate(Activity activity) {
        activityCreate(activity);
    }

    @Override
    default void onResume(Activity activity) {
        resumeActivity(activity);
    }

    @Override
    default void onPause(Activity activity) {
        pauseActivity(activity);
    }

    @Override
    default void onDestroy(Activity activity) {
    }

    @Override
    default void onBackground() {
    }
}
