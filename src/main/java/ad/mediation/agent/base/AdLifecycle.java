package ad.mediation.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.registry.modules.AdHandler;

/**
 * The registry's ad handler under the mediation core's own names for the lifecycle calls.
 */
public interface AdLifecycle extends AdHandler {

    void applicationAttachBaseContext(Application app, Context context);

    void applicationOnCreate(Application app);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnDestroy(Activity activity);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        applicationAttachBaseContext(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        applicationOnCreate(app);
    }

    @Override
    default void onInit(Context context) {
        XmlConfigManager.getShared().reportStartup(context);
    }

    @Override
    default void onCreate(Activity activity) {
        activityOnCreate(activity);
    }

    @Override
    default void onResume(Activity activity) {
        activityOnResume(activity);
    }

    @Override
    default void onPause(Activity activity) {
        activityOnPause(activity);
    }

    @Override
    default void onDestroy(Activity activity) {
        activityOnDestroy(activity);
    }

    @Override
    default void onBackground() {
    }
}
