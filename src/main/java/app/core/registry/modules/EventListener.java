package app.core.registry.modules;

import android.content.Context;

import java.util.HashMap;

/**
 * The module that takes an event the app's own layers report (name and parameters).
 */
public interface EventListener {

    void onEvent(Context context, String eventId, HashMap<String, String> args);
}
