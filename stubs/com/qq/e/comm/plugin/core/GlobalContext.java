// Stand-in for the ad SDK's global context: holds the context its host sets; config and settings reads return the caller's default.
package com.qq.e.comm.plugin.core;

import android.content.Context;

import com.qq.e.comm.plugin.core.config.UrlResolver;
import com.qq.e.comm.plugin.model.AppInfo;

public class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();
    private final Config config = new Config();
    private final Settings settings = new Settings();
    private final UrlResolver urlResolver = new UrlResolver();
    private Context context;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    /** Set by the host that starts the SDK (here: the tests). */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public Config getConfigManager() {
        return config;
    }

    public Settings getSettings() {
        return settings;
    }

    public UrlResolver getUrlResolver() {
        return urlResolver;
    }

    public UserInfo getUserInfo() {
        return new UserInfo();
    }

    public SdkInfo getSdkInfo() {
        return new SdkInfo();
    }

    public PrivacySettings getPrivacySettings() {
        return new PrivacySettings();
    }

    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(context == null ? null : context.getPackageName());
        return appInfo;
    }

    /** The SDK's server config: none is fetched here, so each read gives the caller's default. */
    public static class Config {
        public int getInt(String key, int defValue) {
            return defValue;
        }

        public int getInt(String key, String subKey, int defValue) {
            return defValue;
        }

        public int getPlacementInt(String placementId, String key, int defValue) {
            return defValue;
        }

        public String getString(String key) {
            return null;
        }

        public String getString(String key, String defValue) {
            return defValue;
        }

        public String getString(String key, String subKey, String defValue) {
            return defValue;
        }
    }

    /** The SDK's local settings: none are stored, so each read gives the caller's default. */
    public static class Settings extends Config {
        public int getInteger(String key, int defValue) {
            return defValue;
        }

        public int getInteger(String key, String subKey, int defValue) {
            return defValue;
        }

        public String getUserId() {
            return null;
        }
    }

    /** The signed-in user: none. */
    public static class UserInfo {
        public String getUserType() {
            return null;
        }
    }

    /** The SDK build: no version. */
    public static class SdkInfo {
        public int getSdkVersion() {
            return 0;
        }
    }

    /** The host's privacy choices: phone state not allowed. */
    public static class PrivacySettings {
        public boolean isPhoneStateAllowed() {
            return false;
        }
    }
}
