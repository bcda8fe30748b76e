package sdk.analytics.core.common.registry.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.registry.modules.PluginLifecycleService;

/**
 * The analytics hub's second module, bound as the registry's plugin lifecycle service.
 */
public interface ServiceLifecycleContract extends PluginLifecycleService {

    void resumeActivity(Activity activity);

    void start();

    void createApplication(Application application);

    void initSdkContext(Context context);

    void pauseActivity(Activity activity);

    void activityStart(Activity activity);

    void activityCreate(Activity activity);

    void attachApplication(Application application, Context base);
}
