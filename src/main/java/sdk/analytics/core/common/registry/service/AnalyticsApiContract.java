package sdk.analytics.core.common.registry.service;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.core.registry.modules.EventListener;
import app.core.registry.modules.LastHandler;

/**
 * The game-analytics module, bound as the registry's last handler and event listener, under its own names.
 */
public interface AnalyticsApiContract extends LastHandler, EventListener, ModuleHooks {

    void reportEventWithParams(Context context, String name, HashMap<String, String> parameters);

    void createApplication(Application application);

    void attachApplication(Application application, Context base);

    @Override
    default void onEvent(Context context, String eventId, HashMap<String, String> args) {
        reportEventWithParams(context, eventId, args);
    }

    @Override
    default void onAttachBaseContext(Application app, Context base) {
        attachApplication(app, base);
    }

    @Override
    default void onAppCreate(Application app) {
        createApplication(app);
    }
}
