/*
 * Implements ServiceLifecycleContract by forwarding lifecycle callbacks to the AnalyticsManager
 * singleton, covering activity start as well as create, resume and pause. Every method re-fetches
 * the instance, so all state belongs to the manager.
 */
package sdk.analytics.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.AnalyticsManager;

import sdk.analytics.core.common.registry.service.ServiceLifecycleContract;

@ServiceImpl
public class AnalyticsServiceImpl implements ServiceLifecycleContract {

    @Override
    public void resumeActivity(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void start() {
        // The instance is discarded; start only obtains the manager.
        AnalyticsManager.getInstance();
    }

    @Override
    public void createApplication(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initSdkContext(Context context) {
        // The supplied context is not passed on; init receives no arguments.
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void pauseActivity(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityStart(Activity activity) {
        AnalyticsManager.getInstance().activityOnStart(activity);
    }

    @Override
    public void activityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void attachApplication(Application application, Context base) {
        // Forwards both the application and the base context unchanged.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }
}
