package sdk.analytics.core.common.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.core.registry.modules.EventListener;
import app.core.registry.modules.LastHandler;

/**
 * The game-analytics module, bound as the registry's last handler and event listener, under its own names.
 */
public interface AnalyticsApiContract extends LastHandler, EventListener {

    void activityCreate(Activity activity);

    void start();

    void resumeActivity(Activity activity);

    void reportEventWithParams(Context context, String name, HashMap<String, String> parameters);

    void createApplication(Application application);

    void pauseActivity(Activity activity);

    void initSdk(Context context);

    void attachApplication(Application application, Context base);

    @Override
    default void onEvent(Context context, String eventId, HashMap<String, String> args) {
        reportEventWithParams(context, eventId, args);
    }

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        attachApplication(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        createApplication(app);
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
