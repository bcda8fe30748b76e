package app.core.registry.modules;

import android.app.Activity;
import android.content.Intent;

import registry.lifecycle.SdkLifecycle;

public interface ResultDispatcher extends SdkLifecycle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
