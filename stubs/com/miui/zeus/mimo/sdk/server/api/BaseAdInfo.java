// Stand-in for the ad SDK's ad data (server.api.BaseAdInfo): a Gson bean with the getters the project calls.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import android.app.Activity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static HashMap<String, Object> adInfoMap = new HashMap<>();

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String adPassBack;
    public String templateType;
    public List<String> assets;
    public String iconUrl;
    public String videoUrl;
    public String packageName;
    public String brand;
    public String deeplink;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;
    public long downloadStartTime;
    public boolean popupActivate;
    public String actionUrl;
    public boolean aa;
    public boolean appDownloadAd;
    public String jumpTargetType;
    public String floatCardData;
    public String landingPageUrl;
    public Parameters parameters;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public long refreshInterval;
    public int circulationMaxTime;
    public boolean useMsaDiskLruCache;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public transient ClickEventType clickEventType;

    public long getId() { return id; }
    public String getAdPassBack() { return adPassBack; }
    public String getTemplateType() { return templateType; }
    public String getFirstAssetUrl() { return assets == null || assets.isEmpty() ? null : assets.get(0); }
    public String getAssetImageUrl() { return getFirstAssetUrl(); }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public String getPackageName() { return packageName; }
    public String getBrand() { return brand; }
    public String getDeeplink() { return deeplink; }
    public String getValidationInfo() { return validationInfo; }
    public String getUpId() { return upId; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }
    public boolean isPopupActivate() { return popupActivate; }
    public String getActionUrl() { return actionUrl; }
    public boolean isAA() { return aa; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getFloatCardData() { return floatCardData; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public Parameters getParameters() { return parameters; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long interval) { refreshInterval = interval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int time) { circulationMaxTime = time; }
    public boolean isUseMsaDiskLruCache() { return useMsaDiskLruCache; }
    public boolean isVideoAd() { return videoUrl != null && !videoUrl.isEmpty(); }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public ClickEventType getClickEventType() { return clickEventType; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }
    public String h5Template;
    public String getH5Template() { return h5Template; }

    public List<Object> dspWeight;
    public String summary;
    public String adMark;
    public String buttonName;
    public String bannerText;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public boolean useAppElements;
    public boolean rewardAutoSkip;
    public Integer skipMode;
    public List<String> appScreenshotUrls;
    public Map<String, String> appScreenshotsLocalPath;
    public transient Activity launchActivity;

    public JSONArray getDspWeight() { return dspWeight == null ? null : new JSONArray(dspWeight); }
    public String getSummary() { return summary; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark; }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getAppName() { return appName; }
    public String getTemplateAppName() { return appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls == null ? new ArrayList<String>() : appScreenshotUrls; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public void setLaunchActivity(Activity activity) { launchActivity = activity; }

    // skip shows once the video has played the given seconds
    public boolean isShowSkipButton(long current, long total, long skipAfterSeconds, long maxSeconds, boolean force) {
        return force || current >= skipAfterSeconds * 1000L;
    }

    public boolean isShowSkipButton(long current, long total, long skipAfterSeconds, boolean passed) {
        return passed;
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), getClass());
    }
}
