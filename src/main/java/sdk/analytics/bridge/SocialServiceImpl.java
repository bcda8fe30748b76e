/*
 * Implements AnalyticsServiceContract by forwarding lifecycle calls to the SocialManager
 * singleton; each method re-fetches the instance and holds no state.
 */
package sdk.analytics.bridge;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.uj.social.SocialManager;

import sdk.analytics.core.common.registry.service.AnalyticsServiceContract;

@ServiceImpl
public class SocialServiceImpl implements AnalyticsServiceContract {

    @Override
    public void activityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void start() {
        // The instance is discarded, so start only obtains the manager.
        SocialManager.getInstance();
    }

    @Override
    public void resumeActivity(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }


    @Override
    public void pauseActivity(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void initSdk(Context app) {
        // The context argument is ignored; init takes no parameters.
        SocialManager.getInstance().init();
    }
}
