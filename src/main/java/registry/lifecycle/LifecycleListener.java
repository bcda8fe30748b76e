package registry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A module bound as the registry's lifecycle listener, under its own names for the app and activity calls.
 */
public interface LifecycleListener extends app.core.registry.modules.LifecycleListener {

    void preload();

    void onApplicationAttachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityNewIntent(Intent intent);

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        onApplicationAttachBaseContext(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        onApplicationCreate(app);
    }

    @Override
    default void onInit(Context context) {
        init(context);
    }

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
    default void onNewIntent(Intent intent) {
        onActivityNewIntent(intent);
    }

    @Override
    default void onDestroy(Activity activity) {
    }

    @Override
    default void onBackground() {
    }
}
