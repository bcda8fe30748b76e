/*
 * Holds one cached ad entry built from a BaseAdInfo and its parameters, keeping the popup timing
 * and scene fields as the raw strings they arrived as. fromBaseAdInfo copies the ad's identity,
 * links and popup settings and stamps the caller's time. The getters ending in Millis later parse
 * those strings as whole seconds and fall back to fixed defaults when a value is empty, unparsable
 * or not positive. The public fields are what the manager's JSON store writes and reads back.
 */
package app.lanmerio;

import app.ad.util.Logger;
import app.ad.util.TimeUtils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class LanmeRioEntry {
    public String brand;
    public String deeplink;
    public String downloadActivityClassName;
    /**
     * Identity of the entry: the manager matches cached entries by this id alone, so two entries
     * with the same id count as the same ad.
     */
    public long entryId;
    public String iconUrl;
    public String installCacheTime;
    public String packageName;
    public String popExposedIntervalTime;
    public String popExposedTime;
    public String popScene;
    public String popStyle;
    /**
     * Sort key for the manager's queue, which orders entries by this value, oldest first.
     */
    public long timestamp;
    public String upId;
    public String validationInfo;

    /**
     * Returns null when either the ad info or its parameters are null, so callers must check the
     * result; currentTime becomes the timestamp that decides queue order.
     */
    public static LanmeRioEntry fromBaseAdInfo(BaseAdInfo baseAdInfo, long currentTime) {
        if (baseAdInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters data = baseAdInfo.getParameters();
        if (data == null) {
            return null;
        }
        LanmeRioEntry entry = new LanmeRioEntry();
        entry.setEntryId(baseAdInfo.getId());
        entry.setPackageName(baseAdInfo.getPackageName());
        entry.setTimestamp(currentTime);
        entry.setBrand(baseAdInfo.getBrand());
        entry.setIconUrl(baseAdInfo.getIconUrl());
        entry.setDeeplink(baseAdInfo.getDeeplink());
        entry.setValidationInfo(baseAdInfo.getValidationInfo());
        entry.setUpId(baseAdInfo.getUpId());
        entry.setDownloadActivityClassName(baseAdInfo.getDownloadStartActivityClassName());
        entry.setPopStyle(data.popStyle);
        entry.setPopExposedTime(data.popExposedTime);
        entry.setPopExposedIntervalTime(data.popExposedIntervalTime);
        entry.setInstallCacheTime(data.installCacheTime);
        entry.setPopScene(data.popScene);
        return entry;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setPopExposedTime(String str) {
        this.popExposedTime = str;
    }

    public void setBrand(String str) {
        this.brand = str;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getEntryId() {
        return this.entryId;
    }

    public void setDownloadActivityClassName(String str) {
        this.downloadActivityClassName = str;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Reads popExposedTime as seconds, so "3" yields 3 * ONE_SECOND_MS, while empty, non-numeric,
     * "0" or negative text falls back to five seconds.
     */
    public long getPopExposedTimeMillis() {
        if (!TextUtils.isEmpty(this.popExposedTime)) {
            // Starts at -1 so that a parse failure leaves a non-positive value and falls through
            // to the default.
            long value = -1;
            try {
                value = Long.parseLong(this.popExposedTime) * TimeUtils.ONE_SECOND_MS;
            } catch (Exception e) {
                Logger.logWarn(HexDecryptUtils.decrypt(new byte[0], 107), e.getMessage());
            }
            if (value > 0) {
                return value;
            }
        }
        return TimeUtils.ONE_SECOND_MS * 5;
    }

    public void setPopScene(String str) {
        this.popScene = str;
    }

    /**
     * Same seconds-to-millis rule as the other timing getters, but the fallback is one day; for
     * example "600" gives 600 * ONE_SECOND_MS.
     */
    public long getInstallCacheTimeMillis() {
        if (!TextUtils.isEmpty(this.installCacheTime)) {
            long millis = -1;
            try {
                millis = Long.parseLong(this.installCacheTime) * TimeUtils.ONE_SECOND_MS;
            } catch (Exception e) {
                Logger.logWarn(Base64DecryptUtils.decrypt(new byte[0], 125), e.getMessage());
            }
            if (millis > 0) {
                return millis;
            }
        }
        return TimeUtils.ONE_DAY_MS;
    }

    public void setDeeplink(String str) {
        this.deeplink = str;
    }

    public String getValidationInfo() {
        return this.validationInfo;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Interval in seconds, so "20" yields 20 * ONE_SECOND_MS; empty, unparsable or non-positive
     * text gives fifteen seconds.
     */
    public long getPopExposedIntervalMillis() {
        if (!TextUtils.isEmpty(this.popExposedIntervalTime)) {
            long value = -1;
            try {
                value = Long.parseLong(this.popExposedIntervalTime) * TimeUtils.ONE_SECOND_MS;
            } catch (Exception e) {
                Logger.logWarn(HexDecryptUtils.decrypt(new byte[0], 238), e.getMessage());
            }
            if (value > 0) {
                return value;
            }
        }
        return TimeUtils.ONE_SECOND_MS * 15;
    }

    /**
     * Only 0 and 1 are accepted: empty text returns 0 directly, unparsable text such as "abc"
     * keeps -1, and any value outside 0..1 such as "2" is mapped to 0.
     */
    public int getPopSceneAsInt() {
        if (TextUtils.isEmpty(this.popScene)) {
            return 0;
        }
        int value = -1;
        try {
            value = Integer.parseInt(this.popScene);
        } catch (Exception e) {
            Logger.logWarn(Base64DecryptUtils.decrypt(new byte[0], 108), e.getMessage());
        }
        if (value < 0 || value > 1) {
            return 0;
        }
        return value;
    }

    public void setPopExposedIntervalTime(String str) {
        this.popExposedIntervalTime = str;
    }

    public String getDownloadActivityClassName() {
        return this.downloadActivityClassName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPopStyle() {
        return this.popStyle;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public String getUpId() {
        return this.upId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getDeeplink() {
        return this.deeplink;
    }
}
