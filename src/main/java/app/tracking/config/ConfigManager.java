/*
 * Loads settings from a configuration file in the app's external files directory and pushes each
 * non-empty value into AppValues. getInstance creates one shared instance on first use and runs
 * loadConfig on it; later calls return that object without rereading the file. loadConfig hands
 * the file to IniParser.parseFile and then reads each value by key and section through
 * IniParser.getValue, so parsing must come before any lookup. A mode of 1 also switches on debug
 * logging in LogManager and SdkBridge. If the file is absent, only a log entry is written.
 */
package app.tracking.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import logging.LogManager;
import app.core.storage.Logger;
import app.lifecycle.hook.ReportOptions;
import app.lifecycle.hook.SdkBridge;

import java.io.File;

public class ConfigManager {
    /**
     * Stays null until the first getInstance call creates and loads it.
     */
    public static ConfigManager instance;
    /**
     * Stays -1 until the config file supplies a mode value.
     */
    public int mode = -1;

    /**
     * Each string field below holds the value last read from the config file, or null when that
     * key or section is absent; only non-empty values are also copied into AppValues.
     */
    public String channel;
    public String appKey;
    public String reportUrl;
    public String fallbackUrl;
    public String serverHost;
    public String userTag;
    public String eventUrl;
    public String channelId;
    public String deviceTag;
    public String sourceUrl;

    /**
     * The first call both constructs and loads, so the file is read once unless instance is
     * replaced.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.loadConfig();
        }
        return instance;
    }

    public final void loadConfig() {
        // Load configuration from file
        String basePath = "";
        // The base path comes from the SdkBridge context's external files directory; when either
        // the context or that directory is null, a log entry is written and basePath stays empty.
        if (SdkBridge.getSharedInstance().getContext() != null) {
            if (SdkBridge.getSharedInstance().getContext().getExternalFilesDir(null) != null) {
                basePath = SdkBridge.getSharedInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                Logger.i(Base64DecryptUtils.decrypt(new byte[] { }, 65), HexDecryptUtils.decrypt(new byte[] { }, 94));
            }
        } else {
            Logger.i(Base64DecryptUtils.decrypt(new byte[] { }, 122), Base64DecryptUtils.decrypt(new byte[] { }, 134));
        }
        // TextUtils.isEmpty also treats null as empty, so basePath is never null when it reaches
        // the File constructor.
        if (TextUtils.isEmpty(basePath)) {
            basePath = "";
        }

        String confPathLog = Base64DecryptUtils.decrypt(new byte[] { }, 199) + basePath;
        Logger.i(Base64DecryptUtils.decrypt(new byte[] { }, 0), confPathLog);

        String confName = HexDecryptUtils.decrypt(new byte[] { }, 236);
        // With an empty basePath, the File constructor resolves the name against a
        // system-dependent default directory instead of the app's files directory.
        File file = new File(basePath, confName);

        if (file.exists()) {
            try {
                // parseFile resets its section map before opening the file, so after a failure the
                // lookups below see an empty or partly filled map and return null for anything
                // missing.
                IniParser.parseFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String confoundName = Base64DecryptUtils.decrypt(new byte[] { }, 166);
            String foundLog = confoundName + file.getPath();
            Logger.i(HexDecryptUtils.decrypt(new byte[] { }, 165), foundLog);

            // Parse various configuration values
            Boolean.parseBoolean(IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 173), Base64DecryptUtils.decrypt(new byte[] { }, 80)));

            // Every lookup passes the key first and the section second, matching getValue's
            // parameter order.
            String modeStr = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {  }, 238), Base64DecryptUtils.decrypt(new byte[] {  }, 167));
            // mode changes only when the entry is present, so a missing entry leaves -1 and skips
            // the block below.
            if (!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
                AppValues.setMode(mode);
            }

            // In mode 1, options are built with analytics and location disabled and debug on;
            // their debug flag then enables logging in both LogManager and SdkBridge.
            if (mode == 1) {
                ReportOptions.Builder builder = new ReportOptions.Builder();

                builder.disableAnalytics();

                builder.setDebugMode(true);

                builder.disableLocation();

                ReportOptions reportOptions = builder.build();

                if (reportOptions != null) {
                    LogManager.getInstance().setEnabled(reportOptions.getDebug());
                }

                // Apply logging to SDK
                SdkBridge.getSharedInstance().setDebugLogging(reportOptions.getDebug());
            }

            // Each remaining value follows one pattern: store the lookup result in the field and
            // forward it to AppValues only when non-empty, so an empty or missing entry leaves
            // what AppValues already held.
            channel = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] { }, 227), Base64DecryptUtils
                    .decrypt(new byte[] { }, 120));
            if (!TextUtils.isEmpty(channel)) {
                AppValues.setChannel(channel);
            }

            appKey = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] { }, 152), Base64DecryptUtils
                    .decrypt(new byte[] { }, 234));
            if (!TextUtils.isEmpty(appKey)) {
                AppValues.setAppKey(appKey);
            }

            reportUrl = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] { }, 118), HexDecryptUtils.decrypt(new byte[] { }, 18));
            if (!TextUtils.isEmpty(reportUrl)) {
                AppValues.setReportUrl(reportUrl);
            }

            serverHost = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] { }, 210), HexDecryptUtils.decrypt(new byte[] { }, 230));
            if (!TextUtils.isEmpty(serverHost)) {
                AppValues.setServerHost(serverHost);
            }

            fallbackUrl = IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 85), HexDecryptUtils.decrypt(new byte[] { }, 6));
            if (!TextUtils.isEmpty(fallbackUrl)) {
                AppValues.setFallbackUrl(fallbackUrl);
            }

            userTag = IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 54), HexDecryptUtils.decrypt(new byte[] { }, 106));
            if (!TextUtils.isEmpty(userTag)) {
                AppValues.setUserTag(userTag);
            }

            eventUrl = IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 73), HexDecryptUtils.decrypt(new byte[] { }, 230));
            if (!TextUtils.isEmpty(eventUrl)) {
                AppValues.setEventUrl(eventUrl);
            }

            channelId = IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 222), Base64DecryptUtils
                    .decrypt(new byte[] { }, 63));
            if (!TextUtils.isEmpty(channelId)) {
                AppValues.setChannelId(channelId);
            }

            deviceTag = IniParser.getValue(HexDecryptUtils.decrypt(new byte[] { }, 10), HexDecryptUtils.decrypt(new byte[] { }, 190));
            if (!TextUtils.isEmpty(deviceTag)) {
                AppValues.setDeviceTag(deviceTag);
            }

            sourceUrl = IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] { }, 171), Base64DecryptUtils.decrypt(new byte[] { }, 175));
            if (!TextUtils.isEmpty(sourceUrl)) {
                AppValues.setSourceUrl(sourceUrl);
            }
        } else {
            // No file: fields keep their defaults and AppValues is not touched.
            Logger.i(HexDecryptUtils.decrypt(new byte[] { }, 43), HexDecryptUtils.decrypt(new byte[] { }, 118));
        }
    }

    /**
     * Returns -1 when no mode was read.
     */
    public int getMode() {
        return mode;
    }
}
