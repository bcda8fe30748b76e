// Stand-in for the ad SDK's reward video screen (ad.reward.RewardVideoAdActivity): shows the ad's image; reports shown, click, reward and closed to the listener kept for the ad.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ad.reward.cache.RewardCache;
import ad.util.AdInfoCache;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class RewardVideoAdActivity extends Activity {
    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    id = extras.getLong(key);
                }
            }
        }
        listener = RewardCache.getInstance().getListener(id);
        ImageView image = new ImageView(this);
        BaseAdInfo info = AdInfoCache.getAdInfo(id);
        if (info != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(info.getImgLocalPath()));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        setContentView(image);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onReward();
            listener.onAdDismissed();
        }
    }
}
