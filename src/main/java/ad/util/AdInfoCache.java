/*
 * Keeps a small static list of ad info keyed by ad id, oldest first and shared by all callers.
 * putAd replaces any entry with the same id by moving it to the end, and getAdInfo finds entries
 * through indexOfAd's linear scan.
 */
package ad.util;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告缓存
 */
public class AdInfoCache {
    public static List<AdEntry> ads = new ArrayList<>();

    /**
     * 根据id 获取建广告详情
     *
     * @param adId
     * @return
     */
    public static BaseAdInfo getAdInfo(long adId) {
        int indexOfAd = indexOfAd(adId);
        // Not found is reported as -1 by indexOfAd and turned into null here.
        if (indexOfAd < 0) {
            return null;
        }
        AdEntry adEntry = ads.get(indexOfAd);
        return adEntry.getAdInfo();
    }

    //根据id查询建广告下标
    public static int indexOfAd(long adId) {
        int index = -1;
        for (int i = 0; i < ads.size(); i++) {
            AdEntry adEntry = ads.get(i);
            if (adEntry == null) {
                continue;
            }
            // The first match wins, and null entries are skipped.
            if (adEntry.adId == adId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 添加广告
     *
     * @param adId
     * @param adInfo
     */
    public static void putAd(long adId, BaseAdInfo adInfo) {
        int indexOfAd = indexOfAd(adId);
        if (indexOfAd >= 0) {
            ads.remove(indexOfAd);
        }
        ads.add(new AdEntry(adId, adInfo));
        if (ads.size() >= 20) {
            // On reaching 20 entries the ten oldest are dropped, e.g. adding the 20th keeps
            // entries 11 to 20. The list is replaced by a copy, so a previously obtained reference
            // to ads no longer sees updates.
            ads = new ArrayList<>(ads.subList(10, ads.size()));
        }
    }


    public static class AdEntry {
        public long adId;
        public BaseAdInfo adInfo;

        public AdEntry(long adId, BaseAdInfo adInfo) {
            this.adId = adId;
            this.adInfo = adInfo;
        }

        public BaseAdInfo getAdInfo() {
            return adInfo;
        }
    }
}
