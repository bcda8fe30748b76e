/*
 * Shows a native ad as a sized and positioned banner inside the host ad view. init first picks one
 * of seven layouts from the ad item's render type and reads the screen size. It then inflates that
 * layout, finds its title, description, button, icon and media views, registers their ids on the
 * view binder builder, fills in the text and adds the inflated tree. isLoaded then turns three
 * integers stored in the ad item into the view's size and margins, scales text and buttons to
 * match, and writes the final geometry back into the item. setImageViewParams or
 * setMediaViewParams puts the creative over a background, loadAd reveals the ad image, and showAd
 * releases the background bitmap; init must run before isLoaded, which relies on the screen size,
 * layoutType and the views it finds.
 */
package ad.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import app.core.dispatch.DensityUtils;
import image.cache.ImageCache;
import app.core.storage.Logger;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

public class NativeBannerView2 extends NativeAdView {
    /**
     * Found by R.id.titleText6 in init; its id is also handed to the binder builder through
     * setIconId, and isLoaded scales its pixel text size to the view width.
     */
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Call-to-action view; it gets the CTA text, joins the views list, is registered through
     * setDescId, and is resized per layout in isLoaded.
     */
    public TextView actionButton;
    /**
     * Found by R.id.progress; it receives the downloaded icon bitmap, its id is registered through
     * setCtaId, and the default layout makes it square.
     */
    public ImageView iconView;
    /**
     * Holds the media background and the creative; full-screen layout 1 forces its ratio to 16:9,
     * and layout 6 moves it down.
     */
    public RatioFrameLayout mediaContainer;
    /**
     * Passed to setGGLogo once the image or media view has been placed.
     */
    public LinearLayout ggLogoContainer;

    /**
     * Hidden at the end of init and shown by loadAd; tapping it calls showAd.
     */
    public ImageView adImageView;
    /**
     * Keeps the icon bitmap delivered to the icon load callback.
     */
    public Bitmap cachedBitmap;
    /**
     * Either a mutable RGB_565 copy of the creative or a bitmap loaded for the placeholder; showAd
     * recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;

    public ViewGroup rootView;
    /**
     * Taken from the default display's metrics in init and used by isLoaded to clamp the banner
     * and to size full-screen layout 1.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Layout resource chosen by resolveLayoutType and inflated in init.
     */
    public int layoutResId;
    // 布局类型: 0~6，其中1全屏
    public int layoutType;
    /**
     * Final banner size in pixels; isLoaded writes it back into the ad item as decimal strings.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Offsets of the banner from the top-left of its parent; layout 1 sets both to zero.
     */
    public int marginTop;
    public int marginLeft;

    public NativeBannerView2(Context context, AdView listener) {
        super(context, listener);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 244);
    }

    @Override
    public boolean isLoaded() {
        // Any exception here, such as a missing or non-numeric value making parseInt throw, goes
        // to the catch below, which reports and returns false.
        try {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                    HexDecryptUtils.decrypt(new byte[]{}, 9) + adItem.getSlotId());
            // Width, left margin and top margin all come from the ad item as decimal integer
            // strings.
            viewWidth = Integer.parseInt(adItem.getString(Base64DecryptUtils.decrypt(new byte[]{}, 225)));
            marginLeft = Integer.parseInt(adItem.getString(HexDecryptUtils.decrypt(new byte[]{}, 202)));
            marginTop = Integer.parseInt(adItem.getString(Base64DecryptUtils.decrypt(new byte[]{}, 33)));
            // Because the banner starts square, the width is checked against the height still free
            // below the top margin. Example: screenHeight 1920, screenWidth 1080, width 1200, top
            // 900 gives 2100 > 1920, so width becomes 1020 and left is re-centred to (1080 - 1020)
            // / 2 = 30.
            if ((viewWidth + marginTop) > screenHeight) {
                viewWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - viewWidth) / 2;
            } else if (marginTop > screenHeight) {
                // This path reports an error, clears loaded and returns before any layout params
                // are applied.
                adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 78), "", "");
                loaded = false;
                return false;
            }
            // The banner is square until a layout changes it; layout 3 later replaces the height.
            viewHeight = viewWidth;
            // These params are built here but only applied after the layout branches below have
            // had a chance to change them.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.topMargin = marginTop;
            layoutParams.leftMargin = marginLeft;
            //下载按钮
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                int width = actionParams.width, height = actionParams.height;
                switch (layoutType) {
                    case 5:
                        // Layout 5 keeps the button's inflated width and sets its height to a
                        // sixth of the view height, such as 116 for 700.
                        height = viewHeight / 6;
                        break;
                    case 6:
                        width = viewWidth * 3 / 7;
                        height = width * 4 / 9;
                        // Layout 6 also pushes the media container down by a twentieth of the
                        // height. If its params are not RelativeLayout params, the cast fails and
                        // is only logged, so the sizing still goes on.
                        try {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            params.topMargin = viewHeight / 20;
                            mediaContainer.setLayoutParams(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                    default:
                        width = viewWidth * 3 / 7;
                        height = width * 4 / 9;
                        break;
                }
                // The height can only shrink: an inflated height that is already smaller,
                // including a negative special value such as WRAP_CONTENT, is kept, while the
                // width is always replaced.
                if (actionParams.height > height) {
                    actionParams.height = height;
                }
                actionParams.width = width;

                // The text size is two fifths of the final button height in pixels, converted to
                // sp. For example, 133 * 2 / 5 = 53 px; the button is capped at 18 sp, the
                // description is not, and the title gets 5 more.
                float textSize = DensityUtils.px2sp(getContext(), actionParams.height * 2 / 5);
                // 下载按钮字号最大18，其他文字不限制
                actionButton.setTextSize(textSize > 18 ? 18 : textSize);
                actionButton.setLayoutParams(actionParams);
                descriptionView.setTextSize(textSize);

                // This is the same id that init stored in titleView, looked up again from
                // rootView.
                TextView appNameView = rootView.findViewById(R.id.titleText6);
                if (appNameView != null) {
                    appNameView.setTextSize(textSize + 5);
                }
            } else if (layoutType != 1) {
                switch (layoutType) {
                    case 2:
                        // Layout 2 keeps the square geometry and the inflated text sizes.
                        break;
                    case 3:
                        // Layout 3 is 4:3 landscape; viewHeight is updated too, so width 720
                        // stores a height of 540.
                        viewHeight = layoutParams.height = layoutParams.width * 3 / 4;

                        //ad title 40, desc 33;
                        if (titleView != null) {
                            // Pixel text sizes are scaled against a 720 px reference width: at 720
                            // the title is 40 px and the description 33 px, at 360 they are 20 and
                            // 16.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 40 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                        }

                        //设置下载按钮尺寸
                        if (actionButton != null) {
                            ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                            // The button is half the view width and 110/598 of it high, so a 598
                            // px view gives a 299 x 110 button whose text is 40% of 110 px in sp.
                            int width = viewWidth / 2;
                            btnParams.width = width;
                            int height = viewWidth * 110 / 598;
                            btnParams.height = height;
                            actionButton.setTextSize(DensityUtils.px2sp(getContext(), viewWidth * 110f / 598f) * 4 / 10);
                            actionButton.setLayoutParams(btnParams);
                        }
                        ImageView borderImg = rootView.findViewById(R.id.iv_emboss);
                        // The animated border is loaded with Glide into the layout's emboss image
                        // view.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderImg);
                        break;
                    // 默认布局
                    case 0:
                    default:
                        //ad title 30, desc 33;
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 30 / 720);
                        }
                        if (descriptionView != null) {
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * 33 / 720);
                        }
                        //设置进度条长宽度
                        if (iconView != null) {
                            ViewGroup.LayoutParams progressParams = iconView.getLayoutParams();
                            // The icon becomes a square of width*54/720 px in integer arithmetic,
                            // so 720 gives 54 and 500 gives 37.
                            int width = progressParams.width = viewWidth * 18 * 3 / 720;
                            progressParams.height = width;
                            iconView.setLayoutParams(progressParams);
                        }

                        //设置下载按钮尺寸
                        if (actionButton != null) {
                            ViewGroup.LayoutParams btnParams = actionButton.getLayoutParams();
                            int width = viewWidth / 2;
                            btnParams.width = width;
                            int height = viewWidth * 110 / 598;
                            btnParams.height = height;
                            actionButton.setTextSize(DensityUtils.px2sp(getContext(), viewWidth * 110f / 598f) * 4 / 10);
                            actionButton.setLayoutParams(btnParams);
                        }
                        ImageView embossImg = rootView.findViewById(R.id.iv_emboss);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(embossImg);
                        break;
                }
            } else {
                //1:全屏
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;

                viewWidth = screenWidth;
                viewHeight = screenHeight;
                marginLeft = 0;
                marginTop = 0;

                mediaContainer.setRatio(16f / 9f);
            }

            // Only now do the final params, including any change made by layout 3 or layout 1,
            // apply to this view.
            setLayoutParams(layoutParams);

            // Width, height, left and top are stored back into the ad item as decimal strings.
            adItem.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 161), "" + viewWidth);
            adItem.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 230), "" + viewHeight);
            adItem.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 232), "" + marginLeft);
            adItem.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 141), "" + marginTop);
            return true;
        } catch (Exception e) {
            // Unlike the margin check above, this path leaves the loaded flag as it was; it
            // reports the error, logs the slot id with the exception, and returns false.
            adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 81), "", "");
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 91) + adItem.getSlotId() + Base64DecryptUtils.decrypt(new byte[]{}, 38), e);
            return false;
        }
    }

    /**
     * Sets layoutType to the item's render type and picks the matching layout; any value outside
     * 0..6 falls back to type 0 and its layout, so later switches only ever see 0..6. init calls
     * it first because inflation needs layoutResId.
     */
    public final void resolveLayoutType() {
        int renderType = adItem.getInt(AdItem.KEY_RENDER_TYPE);
        layoutType = renderType;
        switch (renderType) {
            case 0:
                layoutResId = R.layout.global_black_w4t;
                break;
            case 1:
                layoutResId = R.layout.global_white_w128;
                break;
            case 2:
                layoutResId = R.layout.wavelog_black_w74;
                break;
            case 3:
                layoutResId = R.layout.wavelog_white_w180;
                break;
            case 4:
                layoutResId = R.layout.emoticon_blue_w176;
                break;
            case 5:
                layoutResId = R.layout.emoticon_pink_w93;
                break;
            case 6:
                layoutResId = R.layout.emoticon_orange_w181;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.global_black_w4t;
                break;
        }
    }

    @Override
    public void showAd() {
        // After the base class shows the ad, the background bitmap is recycled and the field is
        // cleared, so a second call will not recycle it again.
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 21) + adItem.getSlotId());
        super.showAd();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void init() {
        resolveLayoutType();
        // Screen size comes from the default display's metrics, obtained through the system
        // service named by the helper string.
        WindowManager wm = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 230));
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        adImageView = rootView.findViewById(R.id.iv_ad);

        mediaContainer = rootView.findViewById(R.id.native_ad_media);
        descriptionView = rootView.findViewById(R.id.ad_desc);
        actionButton = rootView.findViewById(R.id.my_native_btn_download);
        iconView = rootView.findViewById(R.id.progress);
        titleView = rootView.findViewById(R.id.titleText6);

        ggLogoContainer = rootView.findViewById(R.id.gg);
        View overlayView = rootView.findViewById(R.id.native_ad_btn);

        // The builder is stored in config, and the later set-id calls on config register only the
        // views this layout actually has.
        ViewBinder.ViewBinderBuilder viewBinder = new ViewBinder.ViewBinderBuilder(rootView);
        viewBinder.setAdTypeId(R.id.native_ad_media);
        viewBinder.setLogoId(R.id.gg);
        config = viewBinder;

        if (iconView != null) {
            viewBinder.setCtaId(iconView.getId());
        }

        mediaContainer.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);

        // The overlay, the media container and, further down, the call-to-action button are
        // collected in the views list shared with the base class.
        views.add(overlayView);
        views.add(mediaContainer);

        // The icon is fetched only when the view exists and a URL is given. A result that arrives
        // after adItem is cleared is dropped, and a failure leaves the inflated image in place.
        if (iconView != null && !TextUtils.isEmpty(adData.getIconUrl())) {
            loadImage(adData.getIconUrl(), new ImageCache.Callback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adItem == null) {
                        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 12));
                        return;
                    }
                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onError(String url, String errorMessage) {
                }
            });
        }

        // Ad title.
        String title = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : HexDecryptUtils.decrypt(new byte[]{}, 215);

        // Ad summary/description.
        String description = !TextUtils.isEmpty(adData.getBody()) ? adData.getBody() : "";

        // Ad call to action.
        String callToAction = !TextUtils.isEmpty(adData.getCta()) ? adData.getCta() : Base64DecryptUtils.decrypt(new byte[]{}, 43);

        // Sets the title.
        if (titleView != null) {
            titleView.setText(title);
            config.setIconId(titleView.getId());
        }

        // The title variable is reused: the description view shows the body when there is one,
        // otherwise the title.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(description)) {
                title = description;
            }
            // Sets the description, falling back to the title.
            if (descriptionView != null) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(title);
                config.setMainViewId(descriptionView.getId());
            }
        }

        // Sets the CTA
        if (actionButton != null) {
            views.add(actionButton);
            actionButton.setText(callToAction);

            config.setDescId(R.id.my_native_btn_download);
        }


        // The ad image stays hidden until loadAd reveals it, at once or after the timeout.
        adImageView.setVisibility(INVISIBLE);

        bindClickListeners();

        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adViewParams.gravity = Gravity.CENTER;
        addView(rootView, adViewParams);
    }

    /**
     * 在广告图/media布局前, 设置背景图片。
     * 有图片则直接使用；否则如果有广告素材(url)，则放一个"载入"的背景在其下,获取广告素材后替换
     * 如果没有url，则设置纯色作为背景
     */
    public final void setupMediaBackground(RatioFrameLayout mediaContainer, Bitmap mediaBitmap) {
        // With a bitmap, it is shown centre-cropped and the bg_media drawable is added after it,
        // so the drawable is drawn on top. Without one, the media URL decides between a
        // placeholder that is loaded later and a solid colour.
        if (mediaBitmap != null) {
            int bitmapWidth = mediaBitmap.getWidth();
            int bitmapHeight = mediaBitmap.getHeight();
            // Set the bitmap to the ImageView
            ImageView imageView = createImageView(getContext(), mediaBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView bgView = new ImageView(getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.drawable.bg_media);
            mediaContainer.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                // 设置默认图片
                ImageView defaultImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mediaContainer.addView(defaultImageView, params);

                ImageView bgView = new ImageView(getContext());
                bgView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgView.setImageResource(R.drawable.bg_media);
                mediaContainer.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // 后台载入media
                loadImage(mediaUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 183));
                            return;
                        }

                        // A null bitmap is treated like a failure: the container gets a solid
                        // colour instead of an image.
                        if (bitmap == null) {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 241));
                            mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 41)));
                            return;
                        }

                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 191));
                        backgroundBitmap = bitmap;

                        defaultImageView.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                        // Results after adItem is cleared are ignored; otherwise the error is
                        // logged and the container falls back to a solid colour.
                        if (adItem == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 202));
                            return;
                        }

                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 85) + errorMessage);
                        mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 26)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 22)));
            }
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 159));
    }

    public final void bindClickListeners() {
        // Setting a listener, even an empty one, makes the whole view clickable, so taps on its
        // empty areas are handled here rather than passed to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
            }
        });

        // The download listener from the base class is attached only when the layout has a
        // call-to-action view.
        if (actionButton != null) {
            setDownloadListener(actionButton);
        }
    }

    @Override
    public void loadAd(AdActivityHost adActivityHost, String adId) {
        super.loadAd(adActivityHost, adId);
        // A positive timeout reveals the ad image after that many milliseconds through a Handler
        // on the calling thread's looper, such as 3000 for three seconds; zero or less reveals it
        // at once.
        int delayedTimeMillis = getTimeout(adItem);
        if (delayedTimeMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adImageView.setVisibility(VISIBLE);
                }
            }, delayedTimeMillis);
        } else {
            adImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The creative image is fit-centred and fills the container. If either side is under 150
        // px, it keeps its own pixel size centred instead, so a 120 x 400 bitmap stays 120 x 400.
        ImageView overlayImageView = new ImageView(getContext());
        overlayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        overlayImageView.setImageBitmap(bitmap);
        overlayImageView.setId(R.id.native_ad_overlay_imageview);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayParams.gravity = Gravity.CENTER;
        if (width < 150 || height < 150) {
            overlayParams.width = width;
            overlayParams.height = height;
        }

        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 135) + layoutType + HexDecryptUtils.decrypt(new byte[]{}, 107) + mediaContainer.getRatio());
        // A mutable RGB_565 copy, which drops alpha, becomes the background. The background views
        // are added before the overlay, so the creative is drawn above them and the logo is set
        // last.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupMediaBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(overlayImageView, overlayParams);
        setGGLogo(ggLogoContainer);
    }

    @Override
    public void setMediaViewParams(View adView) {
        // The media view spans the width with its own height, centred over a background built from
        // the cover bitmap; a null cover makes setupMediaBackground use the image URL or a solid
        // colour.
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaViewParams.gravity = Gravity.CENTER;
        setupMediaBackground(mediaContainer, adData.getCover());
        mediaContainer.addView(adView, mediaViewParams);
        setGGLogo(ggLogoContainer);
    }
}
