package com.cydebex.launch;

import android.app.Application;
import android.content.Context;

public abstract class AppInitializer {
    public boolean initialized = false;

    public abstract void onAttachContext(Application app, Context context);

    public abstract void onAppCreate(Application app);

    public abstract int getModuleVersion();

    public final boolean isInitialized() {
        return initialized;
    }
}
