package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import app.core.dispatch.DensityUtils;
import image.cache.ImageCache;
import app.core.storage.Logger;

public class NativeBannerView extends NativeAdView {

    public TextView titleView;

    public TextView descView;

    public ImageView closeButton;

    public LinearLayout logoLayout;

    public Bitmap backgroundBitmap;

    public int bannerHeight;
    public int adType;
    public RatioFrameLayout mediaContainer;
    public TextView ctaButton;


    public NativeBannerView(Context context, AdView adView) {
        super(context, adView);
        HexDecryptUtils.decrypt(new byte[]{}, 232);
    }


    /**
     * 向媒体容器添加图片图层与遮罩；没有图片时按图片地址加载，无地址或加载失败时设置背景色。
     */
    public final void setupMedia(RatioFrameLayout mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 194));
            int cw = bitmap.getWidth();
            int ch = bitmap.getHeight();

            // 创建内容图层（放在底层）
            ImageView iv_src = createImageView(getContext(), bitmap);
            iv_src.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaLayout.addView(iv_src, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 创建素材遮罩（放在顶层）
            ImageView iv_mask = new ImageView(getContext());
            iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_mask.setImageResource(R.drawable.ier);
            mediaLayout.addView(iv_mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 214));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayoutParams.gravity = Gravity.CENTER;
                mediaLayout.addView(imageView, frameLayoutParams);

                ImageView iv_mask = new ImageView(getContext());
                iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_mask.setImageResource(R.drawable.ier);
                mediaLayout.addView(iv_mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // 按图片地址加载图片
                loadImage(url, new ImageCache.Callback() {

                    @Override
                    public void onError(String url, String error) {
                        if (getAdData(NativeBannerView.this) == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 236));
                            return;
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 40) + error);
                        mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 56)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // 加载完成后先确认广告数据仍然存在
                        if (getAdInfo(NativeBannerView.this) == null) {
                            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 20));
                            return;
                        }

                        if (bitmap == null) {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 165));
                            mediaLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 225)));
                            return;
                        }

                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 19));
                        setBackgroundBitmap(NativeBannerView.this, bitmap);
                        imageView.setImageBitmap(getBackgroundBitmap(NativeBannerView.this));
                    }
                });

            } else {
                Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 120));
                mediaLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 157)));
            }
        }

        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 61));
    }

    public ViewGroup rootContainer;

    @Override
    public void showAd() {
        super.showAd();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    public final void addCloseLayout() {
        rootContainer = new FrameLayout(getContext());
        addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(rootContainer);
        builder.setMainViewId(R.id.v22);
        config = builder;

        final int btnSize = DensityUtils.dpToPx(getContext(), 18);
        if (adData.getAdView() != null) {

            View avatarView = adData.getAdView();
            try {
                if (avatarView.getParent() != null) {
                    ((ViewGroup) avatarView.getParent()).removeView(avatarView);
                }
            } catch (Throwable w) {
                w.printStackTrace();
            }

            FrameLayout adFrameLayout = new FrameLayout(getContext());
            adFrameLayout.setId(R.id.v22);
            int size = DensityUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = layoutParams.topMargin = btnSize / 2;
            adFrameLayout.addView(avatarView);
            rootContainer.addView(adFrameLayout, layoutParams);

        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        rootContainer.addView(closeButton, layoutParams);
    }

    @Override
    public boolean isLoaded() {

        boolean result = false;
        int layoutHeight = 100;
        switch (this.adType) {
            case 1:
                this.descView.setLines(2);
                layoutHeight = 80;
                result = true;
                break;
            case 2:
                this.descView.setLines(2);
                result = true;
                break;
            case 3:
                this.descView.setLines(3);
                layoutHeight = 120;
                result = true;
                break;
            case 4:
                this.descView.setLines(3);
                layoutHeight = 150;
                result = true;
                break;
            case 9:
                layoutHeight = 50;
                break;
            case 10:
                layoutHeight = 80;
                break;
            case 11:
                break;

            default:
                this.titleView.setLines(1);
                this.descView.setLines(1);
                layoutHeight = 50;
                result = true;
                break;

        }


        this.bannerHeight = DensityUtils.dpToPx(getContext(), layoutHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.bannerHeight);
        setLayoutParams(layoutParams);

        return result;
    }


    @Override
    public void init() {
        this.adType = adItem.getInt(AdItem.KEY_AD_TYPE);
        switch (this.adType) {

            case 9:
            case 10:
            case 11:
                addCloseLayout();
                break;

            default:
                bindViews();
                break;

        }

        this.views.add(this);
        bindClickListeners();

    }

    public final void bindClickListeners() {

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAd();
                }
            });
        }

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }

    }

    public final void bindViews() {
        rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h4b, null);
        addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        titleView = (TextView) findViewById(R.id.gl3);
        descView = (TextView) findViewById(R.id.bnf);

        closeButton = (ImageView) findViewById(R.id.mgt);
        logoLayout = (LinearLayout) findViewById(R.id.igz);
        this.mediaContainer = (RatioFrameLayout) findViewById(R.id.v22);

        View ctaLayout = findViewById(R.id.kle);

        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(rootContainer);
        builder.setMainViewId(R.id.v22);
        builder.setLogoId(R.id.igz);
        config = builder;

        String cTA = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        if (!TextUtils.isEmpty(adData.getBody())) {
            cTA = adData.getBody();
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(adData.getTitle());
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getCta())) {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(adData.getCta());
        } else {
            this.descView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(adData.getTitle())) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 178));
        }

        ViewGroup.LayoutParams layoutParams = ctaLayout.getLayoutParams();
        if (adType == 4) {
            ctaButton = (TextView) findViewById(R.id.c_2);
            config.setDescId(R.id.c_2);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = (TextView) findViewById(R.id.e7y);
            config.setDescId(R.id.e7y);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(cTA);
        ctaLayout.setLayoutParams(layoutParams);

        String position = adItem.getPlacement();
        if (!TextUtils.isEmpty(position) && Base64DecryptUtils.decrypt(new byte[]{}, 216).equals(position)) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }

    }

    @Override
    public void bindAd(AdActivityHost activity) {

        if (getParent() != null) {
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 239) + this);
            adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 85), "", "");
            return;
        }

        if (isLoaded()) {
            setAdResources(activity);
            bindAd2(activity);
        } else {
            loaded = true;
            if (config != null) {
                setCallback(config.build());
            }
            loadAd(activity, getAdType());
        }

    }


    @Override
    public void loadAd(AdActivityHost activity, String adType) {
        super.loadAd(activity, adType);
        if (ctaButton == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 51), 1F, 0.8F, 1F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 42), 1F, 0.8F, 1F);
        animatorX.setRepeatCount(Animation.INFINITE);
        animatorY.setRepeatCount(Animation.INFINITE);
        set.setDuration(1000);
        set.play(animatorX).with(animatorY);
        animator = set;
        set.start();
    }


    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 14);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sf3);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float ratio = w * 1f / h;
        mediaContainer.setRatio(ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupMedia(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, params);

        int nChildCount = mediaContainer.getChildCount();
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 97) + nChildCount);
        setGGLogo(logoLayout);


    }

    @Override
    public void setMediaViewParams(View mView) {

        mediaContainer.setRatio(1.6f);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 4);
        params.gravity = Gravity.CENTER;

        setupMedia(mediaContainer, adData.getCover());

        mediaContainer.addView(mView, params);
        setGGLogo(logoLayout);


    }

    public static Bitmap setBackgroundBitmap(NativeBannerView bannerView, Bitmap bitmap) {
        bannerView.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static AdItem getAdData(NativeBannerView bannerView) {
        return bannerView.adItem;
    }

    public static AdItem getAdInfo(NativeBannerView bannerView) {
        return bannerView.adItem;
    }

    public static Bitmap getBackgroundBitmap(NativeBannerView bannerView) {
        return bannerView.backgroundBitmap;
    }

}
