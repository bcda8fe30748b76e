package app.core.registry.modules;

import android.app.Application;
import android.content.Context;

import app.sdk.core.common.registry.callbacks.LoadListener;

public interface ActionHandler {

    void onAppCreate(Application app);

    void register(LoadListener listener);

    void onInit(Context context);
}
