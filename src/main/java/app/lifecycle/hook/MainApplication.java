/*
 * Application base that forwards attachBaseContext and onCreate to AppLifecycleHook, each after
 * the superclass call so the base context is already attached.
 */
package app.lifecycle.hook;

import android.app.Application;
import android.content.Context;

/**
 * 应用级别 Application 基类
 */
public class MainApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppLifecycleHook.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLifecycleHook.onAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
