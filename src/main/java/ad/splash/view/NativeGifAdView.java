/*
 * Shows a native ad over an animated GIF background whose size depends on the tracker's template
 * id. init inflates R.layout.pq3, loads the drawable into gifBackground with Glide, sets up the
 * logo, and makes taps on actionImage call showAd. isLoaded sizes the view to a 6:1 box and widens
 * a slot container from ResultHandler when the ad is wider, saving the old width in savedWidth.
 * showAd restores that width before passing on to the base class. Media images and views are
 * placed into ratioLayout.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import app.core.dispatch.DensityUtils;
import ad.mediation.agent.base.ResultHandler;
import misadex.sdk.ads.nativead.ViewBinder;
import misadex.sdk.ads.nativead.AdView;
import ad.view.overlay.NativeAdView;

/*
    gif 模板
 */
public class NativeGifAdView extends NativeAdView {
    public View contentView;
    public ImageView actionImage, gifBackground;
    /**
     * Receives the ad's media; it is registered as the ad-type view in the binder and kept at
     * ratio 1.6.
     */
    public RatioFrameLayout ratioLayout;
    // 放大前父容器的宽度，关闭时还原
    public int savedWidth;

    public NativeGifAdView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public String getAdType() {
        // Returns a fixed string naming this ad type.
        return Base64DecryptUtils.decrypt(new byte[]{}, 97);
    }

    @Override
    public void init() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.pq3, null);
        addView(contentView);
        ratioLayout = contentView.findViewById(R.id.v22);
        actionImage = contentView.findViewById(R.id.mqs);
        LinearLayout logoLayout = contentView.findViewById(R.id.igz);
        gifBackground = contentView.findViewById(R.id.ru1);
        // Only the ad-type and logo ids are bound, both pointing into the inflated content.
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(contentView);
        builder.setAdTypeId(R.id.v22);
        builder.setLogoId(R.id.igz);
        config = builder;

        // The ratio and orientation are set before any media is added.
        ratioLayout.setRatio(1.6f);
        ratioLayout.setScreenOrientation(0);
        // Glide loads the drawable into gifBackground, which isLoaded later resizes to the ad's
        // box.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifBackground);
        setGGLogo(logoLayout);
        views.add(contentView);
        views.add(ratioLayout);
        // Tapping the action image goes straight to showAd, which restores the slot width.
        actionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Height defaults to 50dp. Template 7 uses 80dp with actionImage a quarter of that (20dp),
        // and template 8 uses 100dp with actionImage a fifth (20dp). Other ids keep 50dp and leave
        // actionImage as it is.
        int type = tracker.getTemplateId();
        int actionImageHeight = DensityUtils.dpToPx(getContext(), 50f);
        ViewGroup.LayoutParams params = actionImage.getLayoutParams();
        switch (type) {
            case 7:
                actionImageHeight = DensityUtils.dpToPx(getContext(),80f);
                params.height = actionImageHeight / 4;
                actionImage.setLayoutParams(params);
                break;
            case 8:
                actionImageHeight = DensityUtils.dpToPx(getContext(),100f);
                params.height = actionImageHeight / 5;
                actionImage.setLayoutParams(params);
                break;
        }

        // Width is six times the height. Example: 80dp at density 2 gives 160px, so the box is
        // 960x160.
        int adWidth = actionImageHeight * 6;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, actionImageHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imageParams = gifBackground.getLayoutParams();
        imageParams.width = adWidth;
        imageParams.height = actionImageHeight;

        gifBackground.setLayoutParams(imageParams);

        ResultHandler adManager2 = ResultHandler.getInstance();
        // The slot container is widened only when it is narrower than the ad, and savedWidth is
        // written only in that case.
        ViewGroup parentView = adManager2.getLayoutForSlot(HexDecryptUtils.decrypt(new byte[]{}, 113));
        if (parentView != null) {
            ViewGroup.LayoutParams parentViewLayoutParams = parentView.getLayoutParams();
            int parentWidth = parentViewLayoutParams.width;
            if (adWidth > parentWidth) {
                savedWidth = parentWidth;
                parentViewLayoutParams.width = adWidth;
                parentView.setLayoutParams(parentViewLayoutParams);
            }
        }

        // Always reports loaded after sizing.
        return true;
    }

    @Override
    public void showAd() {
        ResultHandler adManager2 = ResultHandler.getInstance();
        ViewGroup parentView = adManager2.getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 81));
        if (parentView != null) {
            ViewGroup.LayoutParams parentViewLayoutParams = parentView.getLayoutParams();
            // The width is restored only when savedWidth is positive; it is restored before the
            // base class's showAd runs.
            if (savedWidth>0){
                parentViewLayoutParams.width = savedWidth;
                parentView.setLayoutParams(parentViewLayoutParams);
            }
        }

        super.showAd();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(bitmap);
        // The image wraps its width and fills the layout's height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ratioLayout.addView(img, layoutParams);
    }


    @Override
    public void setMediaViewParams(View mediaView) {
        // Media views fill ratioLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ratioLayout.addView(mediaView, layoutParams);
    }
}
