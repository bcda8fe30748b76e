package app.tracking.config.fetch;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.session.SettingsManager;
import app.config.refresh.RemoteConfigManager;
import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.core.storage.Logger;
import app.tracking.callback.RemoteConfig;
import app.tracking.config.model.ConfigResponse;
import task.TaskExecutor;

/**
 * Fetches the completion configs from the host the settings server handed out and keeps them in RemoteConfig.
 */
public class ConfigFetcher {

    public static final String TAG = "ConfigFetcher";

    public void fetchConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = SettingsManager.getInstance().remoteHost;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                HttpResult result = HttpClientManager.getInstance().get(url);
                if (result.getCode() == 200) {
                    parse(result.getBody());
                } else {
                    Logger.w(TAG, url + " " + result.getCode());
                }
            }
        });
    }

    public void parse(String body) {
        try {
            JSONObject object = new JSONObject(body);
            JSONArray configs = object.optJSONArray("configs");
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            remoteConfig.configs.clear();
            for (int i = 0; configs != null && i < configs.length(); i++) {
                remoteConfig.configs.add(ConfigResponse.fromJson(configs.getJSONObject(i)));
            }
            remoteConfig.enabled = object.optBoolean("enabled", remoteConfig.configs.size() > 0);
            JSONObject rules = object.optJSONObject("rules");
            if (rules != null) {
                RemoteConfigManager.getInstance().save(rules.toString());
            }
        } catch (Exception e) {
            Logger.e(TAG, body, e);
        }
    }
}
