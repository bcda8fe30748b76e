/*
 * Forwards each application and activity lifecycle callback of the LifecycleListener contract to
 * the matching method of the PayManager2 singleton, passing the arguments on unchanged. The order
 * and timing of PayManager2's work therefore follow whatever dispatches these callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import registry.lifecycle.LifecycleListener;

@ServiceImpl
public class LifecycleBridge implements LifecycleListener {

    @Override
    public void preload() {
        // The result is discarded; the call only obtains the singleton ahead of the other
        // callbacks.
        PayManager2.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager2.getInstance().activityOnActivityResult( activity,  requestCode,  resultCode,  data);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager2.getInstance().activityOnCreate( activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        PayManager2.getInstance().applicationAttachBaseContext( app,  base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        PayManager2.getInstance().applicationOnCreate( app);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager2.getInstance().activityOnResume( activity);
    }

    @Override
    public void init(Context context) {
        PayManager2.getInstance().init( context);

    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        // No Activity comes with this callback, so PayManager2 receives only the intent.
        PayManager2.getInstance().activityOnNewIntent( intent);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager2.getInstance().activityOnPause( activity);
    }

}
