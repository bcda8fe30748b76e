/*
 * Builds a banner ad pinned to the bottom of a view that is dpWidth dp tall, from an inflated
 * layout holding a media box, title, description, button text, a close icon and a logo row added
 * in code. init inflates and fills these from adData, registers their ids with a ViewBinder and
 * adds the tappable ones to views. loadAd starts an endless swinging animation on the title. The
 * media setters put a background layer under the ad image or media view inside mediaView.
 * cachedBitmap2 holds a bitmap copy or a downloaded background, and showAd recycles it.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import misadex.sdk.ads.nativead.BaseAdView;
import misadex.sdk.ads.nativead.AdView;
import ad.view.overlay.NativeAdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.mediation.agent.base.AdActivityHost;
import app.core.storage.Logger;
import image.cache.ImageCache;
import app.core.dispatch.DensityUtils;

/**
 * 原生模板广告视图
 */
public class NativeTemplateView extends NativeAdView {
    /**
     * Found by id v22 in the inflated layout; init sets its width from dpWidth, and the media
     * setters add the background and ad content to it.
     */
    public RatioFrameLayout mediaView;
    public ViewGroup container;
    public TextView titleView;
    /**
     * Set by setImageViewParams to an RGB_565 copy, or by a successful background download; showAd
     * recycles and clears it.
     */
    public Bitmap cachedBitmap2;
    public LinearLayout ctaLayout;

    /**
     * Despite its name this is a height in dp, used for both the whole view and the media box;
     * being static, a change affects every instance.
     */
    public static int dpWidth = 100;

    public RelativeLayout bannerLayout;

    static {
        // 解密结果未使用
        HexDecryptUtils.decrypt(new byte[]{}, 132);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 214);
    }

    public NativeTemplateView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public boolean isLoaded() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), dpWidth));
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void showAd() {
        super.showAd();
        // The isRecycled check avoids recycling twice, and nulling the field makes later calls
        // skip it.
        if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override
    public void init() {
        // Inflating with a null root drops the layout root's own params, so new ones are set right
        // after.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sz1, null);

        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.BOTTOM;
        addView(container, containerLayoutParams);

        // These lookups work only because container was added to this view on the line before.
        bannerLayout = (RelativeLayout) findViewById(R.id.m8h);
        titleView = findViewById(R.id.e7y);
        TextView btnView = findViewById(R.id.vhl);
        TextView descView = findViewById(R.id.g45);
        mediaView = findViewById(R.id.v22);
        ImageView closeIv = findViewById(R.id.mqs);
        // The logo row is built in code, given id igz so the binder finds it, and pinned to the
        // bottom-right of bannerLayout.
        ctaLayout = new LinearLayout(getContext());
        ctaLayout.setOrientation(LinearLayout.HORIZONTAL);
        ctaLayout.setId(R.id.igz);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayout.addView(ctaLayout, relativeLayout);


        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(container);
        
        // The roles are paired with ids as written: the description role gets the title view's id,
        // the icon role the button text's id and the main view role the description's id.
        viewBinderBuilder.setDescId(R.id.e7y);
        viewBinderBuilder.setAdTypeId(R.id.v22);
        viewBinderBuilder.setLogoId(R.id.igz);
        viewBinderBuilder.setIconId(R.id.vhl);
        viewBinderBuilder.setMainViewId(R.id.g45);
        config = viewBinderBuilder;

        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        final int videoHeight = DensityUtils.dpToPx(getContext(), dpWidth);
        // The media box width follows a 16:9 ratio of the height with integer division: a 200px
        // height gives 355px.
        layoutParams.width = videoHeight * 16 / 9;
        mediaView.setLayoutParams(layoutParams);
        
        // Only these four views are added to views; the description and the close icon are not.
        views.add(bannerLayout);
        views.add(mediaView);
        views.add(titleView);
        views.add(btnView);

        String descInfo = "";
        //加载描述文本
        if (!TextUtils.isEmpty(adData.getBody())) {
            descInfo = adData.getBody();
        }
        // INVISIBLE keeps the description's space in the layout, so the other views do not shift
        // when the body is empty.
        if (!TextUtils.isEmpty(descInfo)) {
            descView.setText(descInfo);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }

        //加载广告标题
        String title = adData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            // The title falls back to a fixed decrypted string when adData has no title; the
            // button text below does the same.
            titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 40));
        }

        // 加载广告按钮
        String cta = !TextUtils.isEmpty(adData.getCta()) ? adData.getCta() : HexDecryptUtils.decrypt(new byte[]{}, 33);
        btnView.setText(cta);

        // The empty listener consumes taps on this view's own area so that they do not reach views
        // beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截点击事件
            }
        });
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon calls showAd, which here also recycles cachedBitmap2.
                showAd();
            }
        });
        // setDownloadListener ignores its argument and only installs an empty callback on adData.
        setDownloadListener(titleView);
    }

    /**
     * 加载媒体背景
     *
     * @param imageView 背景容器
     * @param cacheBitmap 背景图，可为空
     */
    public final void loadBackground(final FrameLayout imageView, Bitmap cacheBitmap) {

        // A given bitmap goes in at once; without one, the image layer starts empty and is filled
        // by the loadImage callback, and with no url only a background color is set. In both image
        // cases an ier overlay is stretched above it.
        if (cacheBitmap != null) {
            Bitmap bitmap = cacheBitmap;
            ImageView image = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.addView(image, layoutParams);

            ImageView image11 = new ImageView(getContext());
            image11.setScaleType(ImageView.ScaleType.FIT_XY);
            image11.setImageResource(R.drawable.ier);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.addView(image11, layoutParams2);
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView image = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.addView(image, layoutParams);

                ImageView image11 = new ImageView(getContext());
                image11.setScaleType(ImageView.ScaleType.FIT_XY);
                image11.setImageResource(R.drawable.ier);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.addView(image11, layoutParams2);

                loadImage(url, new ImageCache.Callback() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        // Each callback returns early without touching any view when adItem is
                        // null at the time it fires.
                        if (adItem == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 185));
                            return;
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 17) + errorMsg);
                        imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 182)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 105));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 214));
                            imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
                            return;
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 92));

                        // Keeping the downloaded bitmap here means showAd will recycle it later.
                        cachedBitmap2 = bitmap;
                        image.setImageBitmap(cachedBitmap2);
                    }
                });
            } else {
                imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 58)));
            }
        }
        // Logged on every branch, right after any download has been started.
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 170));
    }

    
    
    @Override
    public void loadAd(final AdActivityHost adActivityHost, final String adPositionId) {
        // The base class loads first; the title animation is set up only after that.
        super.loadAd(adActivityHost, adPositionId);

        AnimatorSet animator = new AnimatorSet();
        // The 13 values swing 0, 15, 0, -15 three times; AnimatorSet.setDuration applies to its
        // children, so each of the 12 steps takes about 1000 / 12 ≈ 83ms, repeating without end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleView, Base64DecryptUtils.decrypt(new byte[]{}, 4), 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animator.setDuration(1000);
        animator.play(objectAnimator);
        // The set is kept in the inherited animator field as well as being started.
        this.animator = animator;
        animator.start();
    }

    @Override
    public void setDownloadListener(TextView btn) {
        adData.setCallback(new BaseAdView.AdCallback() {
        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sf3);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Only square bitmaps under 150px keep their own size, centered: 100x100 stays 100x100,
        // while 100x120 or 200x200 fill the box.
        if (width == height && (width < 150 || height < 150)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The RGB_565 copy has no alpha and serves as the background layer; the original bitmap is
        // added afterwards, so it draws above the background and the ier overlay.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap2 = copy;
        loadBackground(mediaView, copy);
        mediaView.addView(imageView, layoutParams);

        setGGLogo(ctaLayout);
    }

    @Override
    public void setMediaViewParams(final View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cover from adData becomes the background; if it is null, loadBackground falls back
        // to downloading from the image url.
        loadBackground(this.mediaView, adData.getCover());
        this.mediaView.addView(mediaView, layoutParams);

        // The logo row is filled only once media is set, so it appears for both image and
        // media-view ads.
        setGGLogo(ctaLayout);
    }
}
