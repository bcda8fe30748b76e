package app.tracking.callback;

import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.config.model.ConfigResponse;

/**
 * The completion configs the rule engine checks events against, as fetched by ConfigFetcher.
 */
public class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    public boolean enabled;
    public final CopyOnWriteArrayList<ConfigResponse> configs = new CopyOnWriteArrayList<>();

    public static RemoteConfig getInstance() {
        return instance;
    }
}
