/*
 * Implements AnalyticsApiContract by forwarding every lifecycle and event call to the
 * TrackerDispatcher singleton, adding no logic of its own. Each method fetches the instance anew,
 * so any state lives in the dispatcher.
 */
package sdk.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.evtelin.dispatch.TrackerDispatcher;

import sdk.analytics.core.common.registry.service.AnalyticsApiContract;

import java.util.HashMap;

@ServiceImpl
public class TrackerServiceImpl implements AnalyticsApiContract {

    @Override
    public void activityCreate(Activity activity) {
        TrackerDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void start() {
        // The returned instance is discarded, so the only effect of start is whatever obtaining
        // the dispatcher does.
        TrackerDispatcher.getInstance();
    }

    @Override
    public void resumeActivity(Activity activity) {
        TrackerDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void reportEventWithParams(Context context, String name, HashMap<String, String> parameters) {
        TrackerDispatcher.getInstance().event(context, name, parameters);
    }

    @Override
    public void createApplication(Application application) {
        TrackerDispatcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void pauseActivity(Activity activity) {
        TrackerDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void initSdk(Context app) {
        TrackerDispatcher.getInstance().init(app);
    }

    @Override
    public void attachApplication(Application application, Context base) {
        // Both the application and its base context are forwarded, unlike the single-argument
        // applicationAttachBaseContext in AnalyticsApi.
        TrackerDispatcher.getInstance().applicationAttachBaseContext(application, base);
    }
}
