package sdk.analytics.core.common.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.registry.modules.BlockHandler;

/**
 * The social module, bound as the registry's analytics service and block handler, under its own names.
 */
public interface AnalyticsServiceContract extends app.core.registry.modules.AnalyticsServiceContract, BlockHandler {

    void activityCreate(Activity activity);

    void start();

    void resumeActivity(Activity activity);

    void pauseActivity(Activity activity);

    void initSdk(Context context);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
    }

    @Override
    default void onAppCreate(Application app) {
    }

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
