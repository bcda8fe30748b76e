package app.core.registry.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The lifecycle a registry handler receives from AppLifecycleHook.
 */
public interface LifecycleHandler {

    void onAttachBaseContext(Application app, Context base);

    void onAppCreate(Application app);

    void onInit(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onBackground();
}
