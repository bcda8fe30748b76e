/*
 * Places a native ad card at a position and size read from four integer strings in adItem, then
 * stacks the ad media, a logo row, a bordered GIF layer and a close icon inside one FrameLayout.
 * isLoaded relies on init having already created contentFrame, adView and ctaLayout and handed the
 * ViewBinder builder to config with ids that match those views. The media setters fill adView with
 * either a bitmap or a supplied view, and isLoaded gives adView a 5:6 box. The close icon calls
 * showAd.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import misadex.sdk.ads.nativead.AdView;
import ad.view.overlay.NativeAdView;
import misadex.sdk.ads.nativead.ViewBinder;
import app.core.dispatch.DensityUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 原生模板广告视图
 */
public class NativeGifTemplateView extends NativeAdView {
    /**
     * Holds the ad content (an image or a media view); the binder knows it by id v22, and isLoaded
     * sizes and centers it.
     */
    public RatioFrameLayout adView;
    public FrameLayout contentFrame;
    public LinearLayout ctaLayout;



    
    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 123);
    }

    public NativeGifTemplateView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public boolean isLoaded() {
        // The four values are used as raw pixels for left margin, top margin, width and height; a
        // value that is not an integer string makes Integer.parseInt throw NumberFormatException
        // before any view is added.
        final int _left = Integer.parseInt(adItem.getString(HexDecryptUtils.decrypt(new byte[] {79}, 55)));
        final int _top = Integer.parseInt(adItem.getString(Base64DecryptUtils.decrypt(new byte[] {}, 148)));
        final int _w = Integer.parseInt(adItem.getString(Base64DecryptUtils.decrypt(new byte[] {}, 155)));
        final int _h = Integer.parseInt(adItem.getString(Base64DecryptUtils.decrypt(new byte[] {}, 26)));

        // margin is 2dp around the media box and the close icon, and width is the 15dp side of the
        // square close icon.
        final int margin = DensityUtils.dpToPx(getContext(), 2f);
        final int width = DensityUtils.dpToPx(getContext(), 15f);
        // The media box height is derived from the width alone, never from _h, with integer
        // division: _w = 300 gives 360, _w = 7 gives 8.
        FrameLayout.LayoutParams frPm = new FrameLayout.LayoutParams(_w, _w * 6 / 5);
        frPm.gravity = Gravity.CENTER;
        frPm.setMargins(margin, margin, margin, margin);
        contentFrame.addView(adView, frPm);

        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ctaLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Added after adView, so the logo row draws over the media in the bottom-right corner.
        this.contentFrame.addView(ctaLayout, ctaLp);

        setGGLogo(ctaLayout);

        // Added after the media and logo, so this full-size layer and its border background draw
        // above them; no GIF source is set here.
        GifImageView gv2 = new GifImageView(getContext());
        gv2.setScaleType(ImageView.ScaleType.FIT_XY);
        gv2.setBackgroundResource(R.drawable.native_msg_gif_border);
        contentFrame.addView(gv2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(width, width);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(margin, margin, margin, margin);
        // Added last, so the close icon draws on top of every other layer.
        contentFrame.addView(close, closeParams);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });

        // The card's own params replace any it had: _w by _h, offset by _left and _top, and the
        // method then returns true.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(_w, _h);
        flp.topMargin = _top;
        flp.leftMargin = _left;
        this.setLayoutParams(flp);
        this.setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void init() {
        contentFrame = new FrameLayout(getContext());
        adView = new RatioFrameLayout(getContext());
        ctaLayout = new LinearLayout(getContext());
        ctaLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These ids must match the ones given to the ViewBinder below, since the binder looks the
        // views up under contentFrame.
        contentFrame.setId(R.id.m8h);
        adView.setId(R.id.v22);
        ctaLayout.setId(R.id.igz);

        this.addView(contentFrame);
        views.add(contentFrame);

        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(contentFrame);
        viewBinderBuilder.setAdTypeId(R.id.v22);
        viewBinderBuilder.setLogoId(R.id.igz);
        config = viewBinderBuilder;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Each call adds another child to adView, so calling this and setMediaViewParams both
        // would stack two layers.
        adView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(final View mediaView) {
        adView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
