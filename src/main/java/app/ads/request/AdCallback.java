/*
 * Receives the outcome of an ad load: either the loaded ad list or the error details.
 */
package app.ads.request;

import ad.error.AdErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdCallback {
    void onAdsLoaded(List<BaseAdInfo> list);

    void onError(AdErrorInfo errorInfo);
}
