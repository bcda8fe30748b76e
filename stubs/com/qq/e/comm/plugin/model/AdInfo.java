// Stand-in for the ad SDK's ad model: plain fields behind the getters and setters the plugin utilities call.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.ad.AdType;

public class AdInfo {
    public String posId;
    public AdType adType = AdType.UNIFIED_BANNER;
    public TemplateInfo templateInfo;
    public AppInfo appInfo;
    public AdInfo2 adInfo2;
    public String templateId;
    public String url;
    public String title;
    public String description;
    public String packageName;
    public String extra;
    public String lossUrl;
    public String winUrl;
    public long adId;
    public long size;
    public long loadTime;
    public double score;
    public int actionType;
    public int status;
    public int cacheCode;
    public int expireMinutes;
    public int typeCode;
    public int subTypeCode;
    public int serviceId;
    public int bidPrice;
    public int floorPrice;
    public boolean biddingEnabled;
    public Position position = new Position();

    /** Where the ad shows; only its id is read. */
    public static class Position {
        public int id;
    }

    public String getPosId() { return posId; }
    public AdType getAdType() { return adType; }
    public TemplateInfo getTemplateInfo() { return templateInfo; }
    public String getTemplateId() { return templateId; }
    public AdInfo2 getAdInfo2() { return adInfo2; }
    public AppInfo getAppInfo() { return appInfo; }
    public void setAppInfo(AppInfo appInfo) { this.appInfo = appInfo; }
    public void setUrl(String url) { this.url = url; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public void setSize(long size) { this.size = size; }
    public void setScore(double score) { this.score = score; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setAdId(long adId) { this.adId = adId; }
    public void setStatus(int status) { this.status = status; }
    public String getAdKey() { return String.valueOf(adId); }
    public String getCacheKey() { return posId; }
    public void setCacheCode(int cacheCode) { this.cacheCode = cacheCode; }
    public int getServiceId() { return serviceId; }
    public String getExtra() { return extra; }
    public long getLoadTime() { return loadTime; }
    public boolean hasLoadTime() { return loadTime > 0; }
    public int getExpireMinutes() { return expireMinutes; }
    public String getPlacementId() { return posId; }
    public String getPlacement() { return posId; }
    public boolean isAppAd() { return appInfo != null; }
    public int getTypeCode() { return typeCode; }
    public int getSubTypeCode() { return subTypeCode; }
    public String getLossUrl() { return lossUrl; }
    public String getWinUrl() { return winUrl; }
    public boolean isBiddingEnabled() { return biddingEnabled; }
    public int getBidPrice() { return bidPrice; }
    public int getFloorPrice() { return floorPrice; }
    public Position getPosition() { return position; }
}
