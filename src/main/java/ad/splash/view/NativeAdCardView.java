/*
 * Builds a native ad card whose layout is chosen from the tracker's template id. It fills the
 * inflated title, body and call-to-action views from adData and puts the ad's media into a
 * RatioFrameLayout, with a full-size background under it and a logo row at the bottom right. init
 * inflates the template, stores the ViewBinder ids in config, fills the text views and registers
 * listeners. loadAd then reveals the media image, possibly after a delay, and starts an endless
 * pulse animation on the button area. setImageViewParams or setMediaViewParams call
 * setupMediaBackground before adding the media, so the background draws beneath it, and
 * cachedBitmap3 keeps a bitmap until showAd recycles it.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import image.cache.ImageCache;
import app.core.storage.Logger;
import ad.mediation.agent.base.AdActivityHost;
import ad.view.overlay.NativeAdView;
import misadex.sdk.ads.nativead.BaseAdView;
import misadex.sdk.ads.nativead.ViewBinder;
import misadex.sdk.ads.nativead.AdView;

public class NativeAdCardView extends NativeAdView {
    public NativeAdCardView(Context context, AdView adView) {
        super(context, adView);
    }

    /**
     * Found as R.id.m8h after inflation; the ViewBinder is built on it, and the layout listener
     * stretches R.id.dl5 to its size.
     */
    public View rootView;
    public ImageView mediaImage;
    public RatioFrameLayout ratioContainer;
    /**
     * ctaText receives the formatted ad body, and logoText receives the ad's call-to-action text.
     */
    public TextView titleText, logoText, ctaText;
    /**
     * Created in code rather than inflated, given id R.id.igz, added at the bottom right of
     * ratioContainer and filled by setGGLogo.
     */
    public LinearLayout logoLayout;


    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 188);
    }

    /**
     * 设置视图监听器
     */
    private void setViewListener(TextView view) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The callback overrides nothing, so every BaseAdView.AdCallback method keeps its default
        // behaviour.
        adData.setCallback(new BaseAdView.AdCallback() {
        });
        // On each layout pass, R.id.dl5 is resized to rootView's size if it is narrower or
        // shorter, which triggers another pass; the listener removes itself only once dl5 covers
        // rootView in both directions. Example: root 1080x600 and dl5 1080x400 give a resize to
        // 1080x600; on the next pass the sizes match and the listener is removed.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View layout = rootView.findViewById(R.id.dl5);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                int rootViewWidth = rootView.getWidth();
                int rootViewHeight = rootView.getHeight();
                int dl5Width = layout.getWidth();
                int dl5Height = layout.getHeight();
                if (dl5Width < rootViewWidth || dl5Height < rootViewHeight) {
                    params.width = rootViewWidth;
                    params.height = rootViewHeight;
                    layout.setLayoutParams(params);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // A tap on the media image goes through this class's showAd, which also recycles
        // cachedBitmap3.
        mediaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });
    }

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap loaded from the image
     * URL; showAd recycles it and sets it to null.
     */
    public Bitmap cachedBitmap3;
    public final void setupMediaBackground(RatioFrameLayout constraintLayout, Bitmap bitmap) {
        // With a bitmap, a full-size image from createImageView goes in first and the
        // R.drawable.ier overlay on top of it; everything added later by the caller sits above
        // both.
        if (bitmap != null) {
            ImageView blurImageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            constraintLayout.addView(blurImageView, backgroundParams);

            // 添加背景覆盖层
            ImageView backgroundImageView = new ImageView(getContext());
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImageView.setImageResource(R.drawable.ier);
            constraintLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the image URL is tried; an empty or null URL leaves only a solid
            // background colour.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView placeholderImage = createImageView(getContext(), null);
                constraintLayout.addView(placeholderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView backgroundImageView = new ImageView(getContext());
                backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImageView.setImageResource(R.drawable.ier);
                constraintLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The load finishes asynchronously, so the placeholder and overlay are already in
                // place and the callback only fills or recolours them.
                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        // A null tracker by the time the load returns makes the callback log a
                        // warning and leave the views untouched.
                        if (tracker == null) {
                            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 128));
                            return;
                        }
                        // A successful load with no image falls back to a solid colour on the
                        // container.
                        if (image == null) {
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 125));
                            constraintLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
                        } else {
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 133));
                            // Kept so that showAd can recycle the loaded bitmap later.
                            cachedBitmap3 = image;
                            placeholderImage.setImageBitmap(image);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (tracker == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 113));
                            return;
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 143) + error);
                        // A failed load also falls back to a solid colour, after logging the error
                        // text.
                        constraintLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
                    }
                });
            } else {
                constraintLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 144)));
            }
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 25));
    }

    /**
     * 根据广告数据自动切换模板类型
     */
    public final void inflateContentLayout() {
        int layoutResId;
        int templateType = tracker.getTemplateId();

        // Template 16 uses R.layout.mk3 and 17 uses R.layout.mrc; any other id is treated as 16
        // and an extra is put on the tracker. Example: id 5 resolves to templateType 16 with
        // layout mk3.
        switch (templateType) {
            case 16: // 模板1
                layoutResId = R.layout.mk3;
                break;
            case 17: // 模板2
                layoutResId = R.layout.mrc;
                break;
            default: // 其他类型按模板1处理
                templateType = 16;
                tracker.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                layoutResId = R.layout.mk3;
        }
        // The resolved id is stored, so formatCode sees 16 even when the tracker reported an
        // unknown template.
        this.templateType = templateType;
        this.layoutRes = layoutResId;

        // The content spans the full width, wraps its height and is centred in this view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), layoutParams);
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 245)));
    }
    /**
     * Set only by inflateContentLayout, so that method must run before formatCode; init keeps this
     * order.
     */
    public int templateType;
    public int layoutRes;

    /**
     * 格式化验证码显示
     * 4位验证码在模板1下会在中间插入一段字符串
     *
     * @param code 原始验证码
     * @return 格式化后的验证码
     */
    public final String formatCode(String code) {
        String processedCode = code;
        // Only a non-empty four-character code under template 16 changes. For example, "1234"
        // becomes "12", then a fixed string, then "34". Other lengths, template 17 and null input
        // come back unchanged.
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            // 模板1需要格式化验证码
            boolean needFormat = (templateType == 16) ;
            if (needFormat) {
                processedCode = code.substring(0, 2) + HexDecryptUtils.decrypt(new byte[]{}, 192) + code.substring(2);
            }
        }
        return processedCode;
    }

    @Override
    public boolean isLoaded() {
        // Makes this view fill its parent, centred, and always reports the ad as loaded.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void showAd() {
        // The base class's showAd runs first. The isRecycled check keeps a repeated call from
        // recycling twice, and clearing the field stops later use.
        super.showAd();
        if (cachedBitmap3 != null && !cachedBitmap3.isRecycled()){
            cachedBitmap3.recycle();
            cachedBitmap3 = null;
        }

    }

    @Override
    public void init() {
        // Inflation must come first because every findViewById below searches the inflated
        // template.
        inflateContentLayout();
        rootView = findViewById(R.id.m8h);

        // Maps description to R.id.e7y (ctaText), ad type to R.id.v22 (ratioContainer), logo to
        // R.id.igz, icon to R.id.vhl (logoText) and main view to R.id.g45 (titleText); the base
        // class reads it from config.
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(rootView);
        builder.setDescId(R.id.e7y);
        builder.setAdTypeId(R.id.v22);
        builder.setLogoId(R.id.igz);
        builder.setIconId(R.id.vhl);
        builder.setMainViewId(R.id.g45);
        config = builder;

        mediaImage = findViewById(R.id.mqs);
        //GG logo layout
        logoLayout = new LinearLayout(getContext());
        //GG logo
        logoText = findViewById(R.id.vhl);
        ratioContainer = findViewById(R.id.v22);
        titleText = findViewById(R.id.g45);
        ctaText = findViewById(R.id.e7y);

        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The code-built layout takes the logo id given to the builder above.
        logoLayout.setId(R.id.igz);
        // rootView, ratioContainer, ctaText and, when present, logoText are collected in the base
        // class's views list.
        views.add(rootView);
        views.add(ratioContainer);
        views.add(ctaText);
        String title = "";
        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        }
        // An empty or null title hides titleText with INVISIBLE, so its space in the layout is
        // kept.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(INVISIBLE);
        }
        String code = adData.getBody();
        // An empty body is replaced by a fixed default, and both cases pass through formatCode.
        if (TextUtils.isEmpty(code)) {
            code = formatCode(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        } else {
            code = formatCode(code);
        }
        ctaText.setText(code);

        if (logoText != null) {
            String logo = adData.getCta();
            // An empty call-to-action falls back to a fixed default text.
            if (TextUtils.isEmpty(logo)) {
                logo = HexDecryptUtils.decrypt(new byte[]{}, 18);
            }
            logoText.setText(logo);
            views.add(logoText);
        }

        // Must stay after the lookups above, since the listeners use rootView and mediaImage.
        setViewListener(ctaText);
        // The media image stays hidden until loadAd reveals it.
        mediaImage.setVisibility(INVISIBLE);
    }


    @Override
    public void loadAd(AdActivityHost activityHost, String version) {
        super.loadAd(activityHost, version);
        //控制媒体图片的显示
        int imageDelay = getTimeout(tracker);
        // getTimeout gives a delay in milliseconds. A positive value posts the reveal on a Handler
        // tied to the calling thread's looper; zero or a negative value shows the image at once.
        if (imageDelay > 0) {
            //延时后显示媒体图片
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaImage.setVisibility(VISIBLE);
                }
            }, imageDelay);
        } else {
            mediaImage.setVisibility(VISIBLE);
        }
        View buttonItemView = rootView.findViewById(R.id.btn_layout);
        //创建一个AnimatorSet来管理多个动画
        AnimatorSet scaleAnimationSet = new AnimatorSet();
        // 定义 X轴 上的三个关键帧，从标准比例开始（1.0f），到缩小（0.8f），最后回到正常大小（1.0f）
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(buttonItemView, HexDecryptUtils.decrypt(new byte[]{}, 14), 1.0f, 0.8f, 1.0f);
        // 定义 Y轴 上的三个关键帧，从标准比例开始（1.0f），到缩小（0.8f），最后回到正常大小（1.0f）
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(buttonItemView, Base64DecryptUtils.decrypt(new byte[]{}, 212), 1.0f, 0.8f, 1.0f);
        // 设置动画重复
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each animator repeats forever because the set has no repeat count of its own; the set's
        // 1000 ms duration applies to both children, so one shrink-and-restore cycle takes one
        // second.
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置动画持续时间为1秒（即一次放大缩小的周期）
        scaleAnimationSet.setDuration(1000);
        // 设置动画播放方式为同时播放，而不是顺序播放
        scaleAnimationSet.play(scaleXAnimator).with(scaleYAnimator);
        // 保存动画集合以便后续控制
        this.animator = scaleAnimationSet;
        // The set is kept in the animator field and runs until something stops it.
        scaleAnimationSet.start();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The media image added below gets R.id.sf3.
        imageView.setId(R.id.sf3);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is used for the background and cached, so recycling it in showAd
        // leaves the caller's bitmap alone. If copy returns null, setupMediaBackground takes the
        // URL branch instead.
        Bitmap cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap3 = cachedBitmap2;
        setupMediaBackground(ratioContainer, cachedBitmap2);

        // Added after the background, so the FIT_CENTER image draws over it.
        ratioContainer.addView(imageView, layoutParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last, so the logo row draws on top at the bottom right before setGGLogo fills it.
        ratioContainer.addView(logoLayout, logoParams);

        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The container is fixed at ratio 1.6 before the background is built. The cover from
        // adData is passed on, and a null cover falls back to the URL or to a colour.
        ratioContainer.setRatio(1.6f);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 235) + 1.6f);
        setupMediaBackground(ratioContainer, adData.getCover());
        // A ConstraintLayout media view is added with its own layout params or the container's
        // defaults; any other view is made to fill the container, centred.
        if (mediaView instanceof ConstraintLayout) {
            ratioContainer.addView(mediaView);
        } else {
            ratioContainer.addView(mediaView,layoutParams);
        }

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioContainer.addView(logoLayout, logoParams);

        setGGLogo(logoLayout);
    }

}
