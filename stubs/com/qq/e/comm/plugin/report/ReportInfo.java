// Stand-in for the ad SDK's report subject (position, ad type, ad id, ad JSON), logged by the senders.
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONObject;

public class ReportInfo {
    private String posId;
    private AdType adType;
    private String adId;

    public static ReportInfo from(AdInfo adInfo) {
        ReportInfo info = new ReportInfo();
        if (adInfo != null) {
            info.posId = adInfo.getPosId();
            info.adType = adInfo.getAdType();
        }
        return info;
    }

    public ReportInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdJson(JSONObject adJson) {
    }

    @Override
    public String toString() {
        return "pos=" + posId + " type=" + adType + " ad=" + adId;
    }
}
