package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;

import org.json.JSONObject;

/**
 * The upload and config addresses: the built-in config address until the stored global config
 * (its network part, which ConfigManager saves) names others.
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    private volatile String serverUrl = "";
    private volatile String configUrl = ConfigManager.CONFIG_URL;

    private NetworkConfig() {
        try {
            String json = ConfigPrefs.getConfigJson();
            if (!TextUtils.isEmpty(json)) {
                update(new JSONObject(json).optJSONObject(ConfigManager.KEY_NETWORK));
            }
        } catch (Exception e) {
            Logger.debug("NetworkConfig", e.toString());
        }
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void update(JSONObject network) {
        if (network == null) {
            return;
        }
        serverUrl = network.optString("serverUrl", serverUrl);
        configUrl = network.optString("configUrl", configUrl);
    }
}
