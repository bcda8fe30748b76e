package sdk.analytics.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.analytics.service.base.AppConfig;

import sdk.analytics.core.common.registry.service.ServiceLifecycleContract;

@ServiceImpl
public class AnalyticsServiceImpl implements ServiceLifecycleContract {

    @Override
    public void resumeActivity(Activity activity) {
        AppConfig.getInstance().activityOnResume(activity);
    }

    @Override
    public void start() {
        AppConfig.getInstance();
    }

    @Override
    public void createApplication(Application application) {
        AppConfig.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initSdkContext(Context context) {
        AppConfig.getInstance().init();
    }

    @Override
    public void pauseActivity(Activity activity) {
        AppConfig.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityStart(Activity activity) {
        AppConfig.getInstance().activityOnStart(activity);
    }

    @Override
    public void activityCreate(Activity activity) {
        AppConfig.getInstance().activityOnCreate(activity);
    }

    @Override
    public void attachApplication(Application application, Context base) {
        AppConfig.getInstance().applicationAttachBaseContext(application, base);
    }
}
