// Stand-in for the mediation ad SDK's feed loader: a load reports one placeholder feed ad (an error when the placement id is empty).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final String placementId;

    public MMAdFeed(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onFeedAdLoadError(new MMAdError(MMAdError.LOAD_NO_PLACEMENT, "no placement id"));
                } else {
                    listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd()));
                }
            }
        });
    }
}
