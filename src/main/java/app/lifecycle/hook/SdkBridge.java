package app.lifecycle.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.config.xml.RemoteConfig;
import app.config.xml.SplashConfig;
import app.core.storage.MmkvStore;
import app.core.storage.PrefsUtils;

/**
 * Holds the application and the current activity for the SDK, fed by AppLifecycleHook.
 */
public final class SdkBridge {

    private static final SdkBridge sharedInstance = new SdkBridge();

    public Application application;
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public boolean foreground;
    public boolean ready;
    public boolean userVerified;
    public boolean debugLogging;
    public String tenantId;
    public String tenantSecret;

    public static SdkBridge getSharedInstance() {
        return sharedInstance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
        MmkvStore.init(base);
        PrefsUtils.init(base);
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        SplashConfig.getInstance().loadConfig(app);
    }

    public void init() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setDebugLogging(boolean debug) {
        debugLogging = debug;
        app.ad.util.Logger.setVerbose(debug);
    }

    public void setUserVerified(boolean verified) {
        userVerified = verified;
    }

    public void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnCreate(Activity activity) {
        setActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setActivity(activity);
        foreground = true;
    }

    public void activityOnPause(Activity activity) {
        if (activity == getCurrentActivity()) {
            foreground = false;
        }
    }

    // Keeps the install the analytics server holds for this device, to report it again.
    public void reportInstall(String tenantId, String tenantSecret, int type) {
        this.tenantId = tenantId;
        this.tenantSecret = tenantSecret;
    }

    // The app's ad configuration, as RemoteConfig finds it (asset, then file).
    public RemoteConfig getPrimaryConfig() {
        return RemoteConfig.load(application);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getForegroundActivity() {
        return foreground ? getCurrentActivity() : null;
    }
}
