package app.core.registry.modules;

import android.app.Activity;
import android.content.Intent;

public interface ResultDispatcher extends LifecycleHandler {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
