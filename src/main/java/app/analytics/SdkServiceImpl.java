/*
 * Connects each SdkLifecycle callback to the matching AnalyticsManager method on the shared
 * instance, so the lifecycle registry drives config loading, init and activity events.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import registry.lifecycle.SdkLifecycle;

@ServiceImpl
public class SdkServiceImpl implements SdkLifecycle {
    @Override
    public void onAppCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onSdkInit() {
        // Only makes sure the singleton exists; nothing loads yet.
        AnalyticsManager.getInstance();
    }

    /**
     * 初始化
     */
    @Override
    public void onInit(Context app) {
        // The Context is ignored; init uses the Application stored earlier by onAttachBaseContext
        // or onAppCreate.
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }
}
