package app.core.registry.modules;

import android.app.Activity;
import android.content.Intent;

import registry.lifecycle.SdkLifecycle;

public interface LifecycleListener extends SdkLifecycle {

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
