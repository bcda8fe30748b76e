package registry.lifecycle;

import android.app.Activity;

import app.core.registry.modules.AppHandler;

/**
 * A module bound as the registry's app handler, under its own names for the activity calls.
 */
public interface SdkLifecycle extends AppHandler {

    void onSdkInit();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);

    @Override
    default void onCreate(Activity activity) {
        onActivityCreate(activity);
    }

    @Override
    default void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    default void onPause(Activity activity) {
        onActivityPause(activity);
    }

    @Override
    default void onDestroy(Activity activity) {
        onActivityDestroy(activity);
    }

    @Override
    default void onBackground() {
    }
}
