/*
 * Abstract ad container that turns a native ad's data into on-screen content and then hands itself
 * to a host or to a result handler. setAdResources picks the content in this order: a ready-made
 * ad view, a cover bitmap already on the ad data, or an image URL fetched through the default
 * ImageCache. A successful fetch stores the bitmap as the cover, sets loaded, applies layout from
 * config and calls loadAd. loadAd refreshes the tracker, reports errors, and routes the view to
 * the host's click callback or to the ResultHandler singleton. The fields adData, tracker, config,
 * views and loaded are inherited from AdContainerView.
 */
package ad.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.AdItem.AdReportType;
import ad.mediation.agent.base.ResultHandler;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.BaseAdView;
import misadex.sdk.ads.nativead.ViewBinder;
import app.core.dispatch.DensityUtils;
import image.cache.ImageCache;
import app.core.storage.Logger;

import java.util.List;

public abstract class NativeAdView
        extends AdContainerView
{
    public NativeAdView(Context context, AdView parent)
    {
        this(context, null, parent);
    }

    public NativeAdView(Context c, AttributeSet attrs, AdView parent) {
        this(c, attrs, 0, parent);
    }

    /**
     * When isLoaded() is already true, resources are set here with a null host, so a cover fetched
     * later calls loadAd without a host and goes to the ResultHandler slot.
     */
    public NativeAdView(Context c, AttributeSet attrs, int defStyle, AdView origin)
    {
        super(c, attrs, defStyle, origin);

        if (isLoaded()) {
            setAdResources(null);
        }
    }
    /**
     * Reads a timeout from the item under a stored key; any negative value, e.g. -1, becomes 1000,
     * while zero and positive values pass through unchanged.
     */
    public int getTimeout(AdItem item){
        int timeout = item.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        return timeout < 0? 1000 : timeout;
    }
    @Override
    public void bindAd2(AdActivityHost ah) {
        // Nothing is bound until a resource has marked the view loaded; the image callback does
        // the same binding itself once its bitmap arrives.
        if(!loaded){
            return;
        }
        // Layout from config is applied before loadAd, so the ad's views are placed before the
        // host or handler receives this view.
        if(config != null) {
            setCallback(config.build());
        }
        loadAd(ah, getAdType());
    }

    /**
     * Returns the first non-empty tag, e.g. tags ["", "b"] yield "b", and falls back to the icon
     * URL when the list is null, empty or holds only empty strings; with no ad data the result is
     * null.
     */
    public String getImageUrl() {
        if(adData != null) {
            List<String> urls = adData.getTags();
            if (urls != null && urls.size() > 0) {
                for (String u : urls) {
                    if (!TextUtils.isEmpty(u)) {
                        return u;
                    }
                }
            }
            return adData.getIconUrl();
        }
        return null;
    }

    public void loadImage(String url, ImageCache.Callback listener){
        ImageCache.getDefault().loadImage(getContext(), url, listener);
    }

    /**
     * Builds a center-cropped image view tagged with a fixed string; without a bitmap it shows a
     * fixed background color instead.
     */
    public ImageView createImageView(Context c, Bitmap bitmap){
        ImageView iv = new ImageView(c);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setTag(HexDecryptUtils.decrypt(new byte[]{}, 158));
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        }
        return iv;
    }
    /**
     * 绑定广告布局参数
     */
    @Override
    public void setCallback(ViewBinder parse) {
        //设置广告自带布局参数
        try {
            // Each binding step has its own try block, so a failure here, such as a
            // ClassCastException when showAd() returns a view whose params are not FrameLayout
            // params, is logged and the group binding still runs.
            adData.bindLayout(parse, views,
                    (FrameLayout.LayoutParams)parse.showAd().getLayoutParams());
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                    HexDecryptUtils.decrypt(new byte[]{}, 173), e);
        }

        try {
            // The cast to ViewGroup throws if showAd() returns a plain View; that is logged rather
            // than propagated.
            adData.bindGroupAuto((ViewGroup) parse.showAd(), views, parse.showAd().getLayoutParams());
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 209),
                    HexDecryptUtils.decrypt(new byte[]{}, 252), e);
        }
    }
    /**
     * 刷新上报状态后交由宿主或AdManager2处理
     */
    @Override
    public void loadAd(AdActivityHost host, String adClickUrl) {
        // With no tracker, reporting is skipped entirely and the view still goes to the host or
        // handler.
        if(tracker != null){
            // prepare and refresh run before the status is read, so the check below sees the
            // refreshed state.
            tracker.prepare();
            tracker.refresh();
            // A status of -1 sends an AD_ERROR report through AdItem with the tracker's extras.
            // Any other status keeps the extras only when a stored value matches a fixed string,
            // ignoring case, and clears them otherwise.
            if (tracker.getStatus() != -1) {
                String cache =  HexDecryptUtils.decrypt(new byte[]{}, 79);
                if (!cache.equalsIgnoreCase(tracker.getString(Base64DecryptUtils.decrypt(new byte[]{}, 37)))) {
                    tracker.getExtras().clear();
                }
            } else {
                AdItem.report(tracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 52)),
                        AdReportType.AD_ERROR,
                        tracker.getExtras());
            }
        }

        try {
            // The host takes priority; without one, the view is attached to a slot in the
            // ResultHandler singleton. An exception from either path is logged, not thrown.
            if(host != null){
                host.onViewClick(this, adClickUrl);
            } else {
                ResultHandler.getInstance().attachToSlot(this, adClickUrl);
            }
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    Base64DecryptUtils.decrypt(new byte[]{}, 120), e);
        }
    }
    /**
     * 设置广告资源
     */
    @Override
    public void setAdResources(AdActivityHost ah) {
        // A ready-made ad view wins. It is detached from any old parent before setMediaViewParams,
        // because an Android view can have only one parent and adding it again would throw.
        View ad = adData.getAdView();
        if (ad != null) {
            if (ad.getParent() != null) {
                ViewGroup parent = (ViewGroup) ad.getParent();
                parent.removeView(ad);
            }
            // In this path and the cover path, loadAd is not called here; bindAd2 performs the
            // binding once loaded is true.
            loaded = true;
            setMediaViewParams(ad);
            return;
        }

        // The URL is computed before the cover check but is used only when no cover exists.
        final String imageUrl = getImageUrl();

        // A cover bitmap already on the ad data is reused without a fetch.
        if(adData.getCover() != null){
            loaded = true;
            setImageViewParams(adData.getCover());
            return;
        }
        // With no URL to fetch, the error goes to the tracker when its status is not -1 and
        // otherwise to AdItem as IMAGE_ERROR, and the view stays unloaded.
        if (TextUtils.isEmpty(imageUrl)) {
            if (tracker.getStatus() != -1) {
                tracker.reportError(HexDecryptUtils.decrypt(new byte[]{}, 248),
                        Base64DecryptUtils.decrypt(new byte[]{}, 162), "", "");
            } else {
                AdItem.report(tracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 185)),
                        AdReportType.IMAGE_ERROR,
                        tracker.getExtras());
            }
            return;
        }

        loadImage(imageUrl, new ImageCache.Callback() {
            @Override
            public void onSuccess(final String url, Bitmap bitmap) {
                // Without a tracker the fetched result is dropped with only a warning, so the view
                // stays unloaded.
                if (tracker == null) {
                    Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                            HexDecryptUtils.decrypt(new byte[]{}, 27));
                    return;
                }
                // A null or recycled bitmap is reported and never becomes the cover, since drawing
                // a recycled bitmap would fail.
                if (bitmap == null) {
                    tracker.reportError(HexDecryptUtils.decrypt(new byte[]{}, 231),
                            HexDecryptUtils.decrypt(new byte[]{}, 153), "", "");
                } else {
                    if (bitmap.isRecycled()) {
                        tracker.reportError(HexDecryptUtils.decrypt(new byte[]{}, 109),
                                HexDecryptUtils.decrypt(new byte[]{}, 180), "", "");
                    } else {

                        // Storing the cover lets a later setAdResources call take the cover branch
                        // instead of fetching again.
                        adData.setCover(bitmap);
                        loaded = true;

                        setImageViewParams(bitmap);
                        if(config != null){
                            setCallback(config.build());
                        }
                        // ah is the host given to setAdResources; from the constructor it is null,
                        // so loadAd routes to the ResultHandler.
                        loadAd(ah, getAdType());
                    }
                }
            }

            @Override
            public void onError(String url, String reason) {
                if (tracker == null) {
                    Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 165),
                            HexDecryptUtils.decrypt(new byte[]{}, 158));
                    return;
                }
                // Same split as a missing URL: a tracker error carrying the loader's reason when
                // the status is not -1, otherwise an IMAGE_ERROR report.
                if (tracker.getStatus() != -1) {
                    tracker.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                            reason, "", "");
                } else {
                    AdItem.report(tracker.getString(HexDecryptUtils.decrypt(new byte[]{}, 204)),
                            AdReportType.IMAGE_ERROR,
                            tracker.getExtras());
                }
            }
        });
    }
    public void setDownloadListener(TextView de) {
        // Replaces the ad data's callback with an anonymous AdCallback that overrides no methods.
        this.adData.setCallback(new BaseAdView.AdCallback() { });
    }
    /**
     * Appends to the given row a source label when the ad slot text is non-empty, then an icon
     * logo 15dp high; returns early without ad data.
     */
    public void setGGLogo(LinearLayout vgLogo) {
        if(adData == null){
            return;
        }
        if(!TextUtils.isEmpty(adData.getAdSlot())) {
            TextView gglogo = new TextView(getContext());
            gglogo.setId(R.id.tv_source);
            gglogo.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 53)));
            gglogo.setText(adData.getAdSlot());
            // Padding is 5dp on the left and right only; the label sizes to its text.
            gglogo.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            gglogo.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            gglogo.setTextColor(Color.WHITE);
            gglogo.setTextSize(10);
            gglogo.setText(adData.getAdSlot());
            vgLogo.addView(gglogo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int height = DensityUtils.dpToPx(getContext(), 15);
        ImageView iconLogo = new ImageView(getContext());
        int imageWidth;
        if(adData.getBitmap() != null){
            // Width keeps the bitmap's aspect ratio at the 15dp height. For example, a 60x20
            // bitmap with a height of 45px gives 60*45/20 = 135px, and integer division truncates.
            imageWidth = adData.getBitmap().getWidth() * height / adData.getBitmap().getHeight();
            iconLogo.setImageBitmap(adData.getBitmap());
        } else {
            // Without a bitmap, a bundled drawable is shown at a fixed 30dp width.
            imageWidth = DensityUtils.dpToPx(getContext(), 30);
            iconLogo.setImageResource(R.drawable.voc);
        }
        iconLogo.setId(R.id.qk4);
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(imageWidth, DensityUtils.dpToPx(getContext(), 15));
        // A 10dp left margin separates the icon from whatever precedes it in the row.
        flParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        vgLogo.addView(iconLogo, flParams);
    }
}
