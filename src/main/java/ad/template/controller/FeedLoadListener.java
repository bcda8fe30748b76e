package ad.template.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import app.lifecycle.hook.SdkBridge;
import app.core.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadListener implements MMAdFeed.FeedAdListener {

    public final FeedAdController controller;
    public final AdItem item;
    public final Activity activity;


    public FeedLoadListener(FeedAdController adController, AdItem item, Activity activity) {
        this.controller = adController;
        this.item = item;
        this.activity = activity;
    }



    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 0x8b) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 0xcc) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 0xe8) + mmAdError.errorMessage;
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 0x15), msg);
        item.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 0x95), "", "" + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 0x98) + mmAdError.externalErrorCode, HexDecryptUtils.decrypt(new byte[]{}, 0xdc) + mmAdError.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        item.markLoaded();

        if (list != null && list.size() > 0 && list.get(0) != null) {
            MMFeedAd ad = list.get(0);
            // 2. 加载数据
            AdView adView2 = new AdView(SdkBridge.getSharedInstance().getApplication(), item);
            adView2.setTag(ad);

            Bitmap adLogo;
            if (ad.getAdLogo() != null) {
                adLogo = ad.getAdLogo();
            } else {
                adLogo = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap();
            }
            adView2.setBitmap(adLogo);
            String cta = ad.getCTAText();
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 0xde) + cta + HexDecryptUtils.decrypt(new byte[]{}, 0x53) + ad.getBrand();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 0x99), msg);
            adView2.setBody(ad.getCTAText());
            adView2.setTitle(ad.getTitle());
            adView2.setCta(ad.getDescription());
            if (TextUtils.isEmpty(adView2.getCta())) {
                adView2.setCta(ad.getTitle());
            }
            adView2.setIconUrl(ad.getIcon() != null ? ad.getIcon().getUrl() : null);
            adView2.setClickUrl(HexDecryptUtils.decrypt(new byte[]{}, 0xd6));
            List<String> tags = new ArrayList<>();
            for (MMAdImage image : ad.getImageList()) {
                tags.add(image.getUrl());
            }
            adView2.setTags(tags);

            item.setDismissCallback(new DismissCallback(this));
            adView2.setLayoutListener(new ViewRenderCallback(this, adView2));
            adView2.setGroupLayoutListener(new RenderCallback(this, adView2));

            View videoView = ad.getVideoView(activity);
            if (videoView != null) {
                adView2.setAdView(videoView);
            } else if (adView2.getCover() == null && adView2.getTags().size() == 0 && TextUtils.isEmpty(adView2.getIconUrl())) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 0x36), HexDecryptUtils.decrypt(new byte[]{}, 0xa8));

                item.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1), Base64DecryptUtils.decrypt(new byte[]{}, 0x72),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0xf8),
                        HexDecryptUtils.decrypt(new byte[]{}, 0x16));
                return;
            }
            controller.adViews.put(item.getAdId(), adView2);

            item.onAdReady(adView2);
        } else {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 0xe6), HexDecryptUtils.decrypt(new byte[]{}, 0x5c));
            item.reportNoAd("", HexDecryptUtils.decrypt(new byte[]{}, 0xf8));
        }
    }
}
