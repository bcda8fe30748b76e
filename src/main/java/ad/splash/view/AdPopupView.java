/*
 * Builds and sizes a popup ad view on top of NativeAdView, driven by values read from the
 * SplashConfig singleton. init creates or inflates the view tree, wires the listeners, hands the
 * root to a ViewBinder builder and adds it centered. isLoaded then works out this view's layout
 * params from the configured extras, the screen size, the pageType stored by init and the
 * lowercased footer, and returns false when placement fails. setImageViewParams and
 * setMediaViewParams put the creative into mediaView, so init must run before them.
 */
package ad.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import ad.loader.LayoutWidthHelper;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import toast.AdViewHelper;
import app.core.dispatch.DensityUtils;
import app.core.storage.DeviceInfo;
import app.core.storage.IntPair;
import app.core.storage.Logger;
import app.config.xml.SplashConfig;
import app.lifecycle.hook.SdkBridge;

public class AdPopupView extends NativeAdView {
    /**
     * The child-view fields stay null when init takes its plain-frame branch, which is why
     * bindListeners null-checks each of them.
     */
    public RatioFrameLayout mediaView;
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public ImageView skipImage;
    public ImageView backImage;
    /**
     * Computed once per instance and used as the tag for every Logger call in this class.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    /**
     * Set by init from the configured image path. isLoaded compares it and may overwrite it in its
     * last branch, which changes what onClick later matches.
     */
    public String pageType;
    public ImageView closeButton;
    public ImageView touchImage;
    public ImageView replayImage;

    public AdPopupView(final Context context, final AdView config) {
        super(context, config);
    }

    /**
     * Needs closeButton, which exists only in the inflated layout. At 10 dp or less its params are
     * replaced by a copy with 22 px top and left margins (setMargins takes pixels). The width and
     * height below are then set on whichever params object is current.
     */
    private void setMiColseClick(float dp) {
        if (dp <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(params);
        }
        // Converts with the application context's density, so 20 dp gives 60 px at density 3.
        closeButton.getLayoutParams().width = DensityUtils.dpToPx(SdkBridge.getSharedInstance().getApplication(), dp);
        closeButton.getLayoutParams().height = DensityUtils.dpToPx(SdkBridge.getSharedInstance().getApplication(), dp);
        closeButton.requestLayout();
    }

    @Override
    public String getAdType() {
        // Returns the same configured image path that init copies into pageType.
        return SplashConfig.getInstance().getImagePath();
    }

    @Override
    public boolean isLoaded() {
        // The code treats getFirst as the screen's horizontal extent and getSecond as its vertical
        // one.
        IntPair phoneBounds = DeviceInfo.getScreenSize(SdkBridge.getSharedInstance().getApplication());
        // These four parses sit outside the try. A missing or non-numeric extra throws
        // NumberFormatException to the caller instead of returning false.
        int width = Integer.parseInt(SplashConfig.getInstance().getExtra(HexDecryptUtils.decrypt(new byte[]{}, 241)));
        int height = Integer.parseInt(SplashConfig.getInstance().getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 220)));
        int leftMargin = Integer.parseInt(SplashConfig.getInstance().getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        int topMargin = Integer.parseInt(SplashConfig.getInstance().getExtra(HexDecryptUtils.decrypt(new byte[]{}, 77)));
        FrameLayout.LayoutParams params = null;
        // These starting params are replaced in the first branch, adjusted in the second, and have
        // their size and margins overwritten in the third.
        if (SplashConfig.getInstance().getBannerText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 194)) || SplashConfig.getInstance().getBannerText().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 3) + SplashConfig.getInstance().getAppKey());
        try {
            // Lowercased so the footer comparisons below ignore the case used in the config. It
            // stays empty when no footer is set.
            String footer = "";
            if (!TextUtils.isEmpty(SplashConfig.getInstance().getFooter())) {
                footer = SplashConfig.getInstance().getFooter().toLowerCase();
            }

            // This page type ignores the configured extras: full width, wrapped height, centered.
            if (this.pageType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else if (this.pageType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
                int defaultSize = DensityUtils.dpToPx(getContext(), 10);
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 147) + SplashConfig.getInstance().getBannerText());
                if (SplashConfig.getInstance().getBannerText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 184))|| SplashConfig.getInstance().getBannerText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 253))){
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    // Color.parseColor throws on a malformed string. The catch below turns that
                    // into a reported error and a false result.
                    setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 205)));
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    // Makes the content square at the screen width, for example 1080 x 1080 on a
                    // 1080-px-wide screen.
                    ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                    contentParams.width = phoneBounds.getFirst();
                    contentParams.height = phoneBounds.getFirst();
                    contentLayout.setLayoutParams(contentParams);
                }
                // The boolean becomes the string "true" or "false" before the contains check.
                String showProgress = String.valueOf(SplashConfig.getInstance().isShowProgress());
                // Any exception here, including a null top activity, ends in the catch and a false
                // result.
                int orientation = SdkBridge.getSharedInstance().getTopActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(footer, HexDecryptUtils.decrypt(new byte[]{}, 54)) && showProgress.contains(Base64DecryptUtils.decrypt(new byte[]{}, 120)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                    // Integer math runs left to right. With a width of 1080 this gives 810 wide
                    // and 1080*3/4*3/4 = 607 high.
                    contentParams.width = phoneBounds.getFirst() * 3 / 4;
                    contentParams.height = phoneBounds.getFirst() * 3 / 4 * 3 / 4;
                    contentLayout.setLayoutParams(contentParams);
                }

                if (TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 141)) || TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 31)) || TextUtils.equals(footer, HexDecryptUtils.decrypt(new byte[]{}, 180))) {
                    contentLayout.setPadding(defaultSize, defaultSize, defaultSize, defaultSize);
                    contentLayout.setBackgroundResource(R.drawable.s61);
                    // Screen type 0 shows only the back image. Any other value shows the g5z view
                    // and the skip image.
                    if (SplashConfig.getInstance().getScreenType() == 0) {
                        backImage.setVisibility(VISIBLE);
                    } else {
                        rootView.findViewById(R.id.g5z).setVisibility(VISIBLE);
                        skipImage.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(footer, HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                    // Parsed with a default of 0, so a missing or invalid value leaves the touch,
                    // replay and close views hidden.
                    int timeSize = SplashConfig.getInstance().parseInt(SplashConfig.getInstance().getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 66)), 0);
                    Logger.i(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 218) + timeSize);
                    if (timeSize > 0) {
                        touchImage.setVisibility(VISIBLE);
                        replayImage.setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                        // Close button size is clamped to 10..20 dp
                        setMiColseClick(timeSize >= 20 ? 20 : (timeSize < 10 ? 10 : timeSize));
                    }
                }
            } else {
                // Overwritten here, so onClick compares against this value and not the one init
                // stored.
                this.pageType = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                // If the ad would run past the bottom of the screen, its width shrinks to the
                // remaining height and it is re-centered horizontally, while height stays as
                // configured. Example: screen 1080x1920, top 1200, height 900 gives 2100 > 1920,
                // so width becomes 720 and leftMargin becomes 180.
                if (topMargin + height > phoneBounds.getSecond()) {
                    width = phoneBounds.getSecond() - topMargin;
                    leftMargin = (phoneBounds.getFirst() - width) / 2;
                } else if (topMargin > phoneBounds.getSecond()) {
                    // Reports through adItem and returns before any params are applied.
                    adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 178), "", "");
                    return false;
                }

                // For this footer, a width under 240 dp forces a 240 dp square.
                if (TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 120)) && width < DensityUtils.dpToPx(SdkBridge.getSharedInstance().getContext(), 240)) {
                    height = DensityUtils.dpToPx(SdkBridge.getSharedInstance().getContext(), 240);
                    width = height;
                }
                params.width = width;
                params.height = height;
                params.topMargin = topMargin;
                params.leftMargin = leftMargin;

                if (TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 100))){
                    // The cast holds because init added rootView with FrameLayout params. The root
                    // and this view both get 90% of the width as height, so a width of 800 gives
                    // 720.
                    FrameLayout.LayoutParams loParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    loParams.height = (int)(width * 0.90);
                    params.height = loParams.height;
                    rootView.setLayoutParams(loParams);
                }

                // Writes the adjusted geometry back into the extras map so later readers of these
                // keys see the clamped values.
                SplashConfig.getInstance().getExtras().put(HexDecryptUtils.decrypt(new byte[]{}, 98), width + "");
                SplashConfig.getInstance().getExtras().put(HexDecryptUtils.decrypt(new byte[]{}, 194), height + "");
                SplashConfig.getInstance().getExtras().put(HexDecryptUtils.decrypt(new byte[]{}, 175), leftMargin + "");
                SplashConfig.getInstance().getExtras().put(HexDecryptUtils.decrypt(new byte[]{}, 192), topMargin + "");
                if (TextUtils.equals(footer, HexDecryptUtils.decrypt(new byte[]{}, 119)) || TextUtils.equals(footer, HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                    int dp5 = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(dp5, dp5, dp5, dp5);
                    contentLayout.setBackgroundResource(R.drawable.s61);
                    backImage.setVisibility(VISIBLE);
                }
                // In portrait the media fills the width with a 1:1 ratio and screen orientation 0.
                // In landscape only the width is set.
                ViewGroup.LayoutParams lpMedia = mediaView.getLayoutParams();
                if (!AdViewHelper.isLandscapeActivity(SdkBridge.getSharedInstance().getTopActivity())) {
                    lpMedia.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1);
                    mediaView.setScreenOrientation(0);
                } else {
                    lpMedia.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(lpMedia);
            }
            // Reached only when no branch returned early and nothing threw.
            setLayoutParams(params);
            return true;
        } catch (Exception ex) {
            // Any exception in the placement logic is reported through adItem and logged with the
            // app key, and the method returns false.
            adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 141), "", "");
            Logger.e(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 153) + SplashConfig.getInstance().getAppKey() + HexDecryptUtils.decrypt(new byte[]{}, 63), ex);
            return false;
        }
    }

    /**
     * Skip, back and close all call release(). Each listener is attached only if its view exists,
     * since the plain-frame branch of init leaves them null.
     */
    public final void bindListeners() {
        if (skipImage != null) {
            skipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (touchImage != null) {
            // Returning true consumes every touch on touchImage, so those events never reach the
            // views beneath it.
            touchImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.i(logTag, HexDecryptUtils.decrypt(new byte[]{}, 214));
                    return true;
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(logTag, HexDecryptUtils.decrypt(new byte[]{}, 124));
                    release();
                }
            });
        }
        // The empty listener makes this view clickable, so taps on its blank area are consumed
        // instead of passing to views behind the popup.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void init() {
        FrameLayout.LayoutParams params = null;
        // The page type picks between a plain white frame holding just a RatioFrameLayout and the
        // inflated h6o layout with all its child views.
        pageType = SplashConfig.getInstance().getImagePath();
        if (TextUtils.equals(pageType, Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(getContext());
            rootView.addView(mediaView);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated without a parent. Its layout params come from the addView call at the end
            // of init.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h6o, null);
            contentLayout = rootView.findViewById(R.id.m8h);
            mediaView = rootView.findViewById(R.id.v22);
            skipImage = rootView.findViewById(R.id.mqs);
            backImage = rootView.findViewById(R.id.c9h);
            touchImage = rootView.findViewById(R.id.by7);
            replayImage = rootView.findViewById(R.id.x8v);
            closeButton = rootView.findViewById(R.id.wzd);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(rootView);
        // Points the builder at the media container's id, v22.
        builder.setAdTypeId(R.id.v22);
        // Replaces the inherited config with the builder wrapped around rootView.
        config = builder;
        bindListeners();
        // In the plain-frame branch contentLayout is still null when it is added here.
        views.add(contentLayout);
        views.add(mediaView);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void onClick() {
        // When both the footer and pageType match their constants, the close button grows to 20
        // dp. Calling equals on the constant means a null pageType simply fails the match.
        String footer = "";
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getFooter())) {
            footer = SplashConfig.getInstance().getFooter().toLowerCase();
        }
        if (TextUtils.equals(footer, Base64DecryptUtils.decrypt(new byte[]{}, 54)) && Base64DecryptUtils.decrypt(new byte[]{}, 52).equals(pageType)) {
            Logger.i(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 130));
            setMiColseClick(20);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bm) {
        // A new ImageView is created on each call, so repeated calls stack several images inside
        // mediaView, scaled to fit and centered.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bm);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaView.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The parameter shadows the field, so the explicit this.mediaView refers to the container
        // and the other name to the view being added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, params);
        // Registers the added view, not the container, with the width listener.
        LayoutWidthHelper.listenForWidth(mediaView);
    }

}
