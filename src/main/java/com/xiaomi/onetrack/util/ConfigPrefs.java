package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.payload.AppContext;

/** The library's stored settings: global config, its version and next fetch time, the upload key, the session. */
public class ConfigPrefs {
    public static final String NAME = "event_tracking_prefs";
    private static final String CONFIG_JSON = "config_json";
    private static final String CONFIG_VERSION = "config_version";
    private static final String NEXT_FETCH = "next_fetch_time";
    private static final String ENCRYPTED_CONFIG = "encrypted_config";
    private static final String CONFIG_UPDATE_TIME = "config_update_time";
    private static final String SESSION_ID = "session_id";
    private static final String SESSION_TOKEN = "session_token";

    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getConfigJson() {
        return prefs().getString(CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        prefs().edit().putString(CONFIG_JSON, json).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString(CONFIG_VERSION, version).apply();
    }

    // the config version the header reports as its config key
    public static String getRawKey() {
        return prefs().getString(CONFIG_VERSION, "");
    }

    public static long getNextFetchTime() {
        return prefs().getLong(NEXT_FETCH, 0L);
    }

    public static void setNextFetchTime(long time) {
        prefs().edit().putLong(NEXT_FETCH, time).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString(ENCRYPTED_CONFIG, "");
    }

    public static void setEncryptedConfig(String value) {
        prefs().edit().putString(ENCRYPTED_CONFIG, value).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(CONFIG_UPDATE_TIME, time).apply();
    }

    public static String getSessionId() {
        return prefs().getString(SESSION_ID, "");
    }

    public static String getSessionToken() {
        return prefs().getString(SESSION_TOKEN, "");
    }
}
