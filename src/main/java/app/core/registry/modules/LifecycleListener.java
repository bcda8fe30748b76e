package app.core.registry.modules;

import android.app.Activity;
import android.content.Intent;

public interface LifecycleListener extends LifecycleHandler {

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
