/*
 * Builds a full-screen splash ad view. init inflates one of two layouts, chosen by the configured
 * screen type, and maps its view ids into a ViewBinder. It then fills the texts from the ad data
 * and attaches the content. loadAd starts a four-second countdown; when it finishes, or when the
 * countdown is tapped, showAd runs, which cancels the timer and hands off to the parent. The ad
 * image goes into mediaView either from a bitmap (setImageViewParams) or as a media child over a
 * URL-loaded image (setMediaViewParams). The fields set in init must exist before those methods or
 * setListener run.
 */
package ad.splash.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;
import com.dranevia.RippleButtonView;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import image.cache.ImageCache;
import app.core.storage.Logger;
import app.config.xml.SplashConfig;

public class SplashAdView extends NativeAdView {
    /**
     * Null until init creates it. loadAd starts it and showAd cancels it, so both check for null.
     */
    public CountDownTimer countDownTimer;
    public TextView countdownView;
    public ViewGroup contentView;
    public LinearLayout logoLayout;

    /**
     * Holds the ad image or media child with logoLayout on top. Its aspect ratio is set in
     * setImageViewParams or setMediaViewParams.
     */
    public RatioFrameLayout mediaView;

    public SplashAdView(Context context, AdView proxy) {
        super(context, proxy);
    }

    @Override
    public boolean isLoaded() {
        // Sets centered full-size layout params as a side effect and reports true whatever the ad
        // state.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void showAd() {
        // When a tap on the countdown calls showAd, cancelling here keeps onFinish from calling it
        // again later.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.showAd();
    }

    @Override
    public void init() {
        // Screen type 0 selects layout ufp and media orientation 0. Any other value selects lp0
        // and orientation 1.
        int screenType = SplashConfig.getInstance().getScreenType();
        if (screenType == 0) {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ufp, null);
        } else {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lp0, null);
        }
        TextView logoView = contentView.findViewById(R.id.vhl);
        countdownView = contentView.findViewById(R.id.mqs);
        mediaView = contentView.findViewById(R.id.v22);
        TextView sloganView = contentView.findViewById(R.id.g45);
        RippleButtonView actionLayout = contentView.findViewById(R.id.ei);
        // Gives the button's inner text view id e7y, the id the binder registers as the
        // description.
        actionLayout.getButtonView().setId(R.id.e7y);
        // Not part of the inflated tree. It is attached inside mediaView later, and its id igz is
        // the binder's logo id.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.igz);
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(contentView);
        builder.setDescId(R.id.e7y);
        builder.setIconId(R.id.vhl);
        builder.setMainViewId(R.id.g45);
        builder.setAdTypeId(R.id.v22);
        builder.setLogoId(R.id.igz);
        config = builder;
        if (screenType == 0) {
            mediaView.setScreenOrientation(0);
        } else
            mediaView.setScreenOrientation(1);
        // Runs 4000 ms with a tick every 100 ms. At 3850 ms left, second is 3 and the text shows
        // 4; at 950 ms, second is 0 and it shows 1. A tick at 4000 ms or more is skipped by the
        // check.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (countdownView != null) {
                    if (second < 4) {
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 202) + (second + 1)+ Base64DecryptUtils.decrypt(new byte[]{}, 139));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ending the countdown has the same effect as tapping it.
                showAd();
            }
        };
        // Assumes bg has FrameLayout params, or the cast fails. bg is registered in views before
        // the adData check, so it is kept even with no ad data.
        View bg = contentView.findViewById(R.id.m8h);
        bg.setBackgroundColor(Color.WHITE);
        bg.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) bg.getLayoutParams();
        bgParams.setMargins(0, 0, 0, 0);
        bg.setLayoutParams(bgParams);
        views.add(bg);
        // With no ad data, init stops here, and contentView is never added to this view.
        if (adData == null)
            return;
        View actionView = actionLayout;
        if (actionView != null) {
            ((RippleButtonView) actionView).setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 29)));
            ((RippleButtonView) actionView).setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 238)));
        }
        // The body defaults to empty, while the title and call-to-action default to fixed strings.
        String desc = "";
        if (!TextUtils.isEmpty(adData.getBody()))
            desc = adData.getBody();
        String logo = HexDecryptUtils.decrypt(new byte[]{}, 189);
        if (!TextUtils.isEmpty(adData.getTitle())) {
            logo = adData.getTitle();
        }
        String bt = HexDecryptUtils.decrypt(new byte[]{}, 36);
        if (!TextUtils.isEmpty(adData.getCta()))
            bt = adData.getCta();
        if (logoView != null && !TextUtils.isEmpty(logo)) {
            logoView.setText(logo);
        }
        // The slogan shows the body, or the title when the body is empty. If both are empty it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(logo)) {
            if (TextUtils.isEmpty(desc))
                desc = logo;
            sloganView.setVisibility(View.VISIBLE);
            sloganView.setText(desc);
        }
        // Media and the button follow bg in views. setListener below needs countdownView to be
        // non-null.
        views.add(mediaView);
        views.add(actionView);
        ((RippleButtonView) actionView).getButtonView().setText(bt);
        fillAppInfo();
        setListener((RippleButtonView) actionView);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 2));
        // contentView is attached last, at full size.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        addView(contentView, p);
    }

    /**
     * Reads this app's own package. The name comes from the label resource when one is set,
     * otherwise from nonLocalizedLabel. If the lookup fails, the exception is only printed and the
     * views keep their layout content.
     */
    public final void fillAppInfo() {
        TextView appName = contentView.findViewById(R.id.bls);
        TextView appVersion = contentView.findViewById(R.id.sw6);
        ImageView appIcon = contentView.findViewById(R.id.x32);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int nameRes = pi.applicationInfo.labelRes;
            appName.setText(nameRes != 0 ? getContext().getResources().getString(nameRes) : pi.applicationInfo.nonLocalizedLabel);
            appVersion.setText(pi.versionName);
            appIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setListener(final RippleButtonView actionLayout) {
        // An empty listener on the whole view takes taps on the background, so they do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the countdown skips straight to showAd.
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
            }
        });
        TextView view = actionLayout.getButtonView();
        // The download listener is attached only to the button's text view.
        setDownloadListener(view);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 235);
    }

    @Override
    public void loadAd(AdActivityHost adActivityHost, String adUnitId) {
        // The timer starts after the parent's loadAd returns. If init never ran, the timer is null
        // and there is no automatic showAd.
        super.loadAd(adActivityHost, adUnitId);
        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * Both branches stack a full-size image and a full-size ier mask over it. A given bitmap is
     * shown at once. Otherwise an empty image is added and filled when the URL load succeeds. An
     * empty URL adds nothing.
     */
    public final void addMedia(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.ier);
            mediaView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.ier);
                mediaView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(mediaUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String key, Bitmap result) {
                        // The result is dropped when adItem is null.
                        if (adItem == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 210));
                            return;
                        }
                        if (result == null)
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 159));
                        else {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 210));
                            imageView.setImageBitmap(result);
                        }
                    }

                    @Override
                    public void onError(String key, String why) {
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 90) + why);
                    }
                });
            }
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 119));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // For a missing bitmap, an item whose status is not -1 gets an empty extra. An item with
        // status -1 is reported as LOAD_FAILED with its extras. Either way loaded becomes false
        // and nothing is added.
        if (bitmap == null) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 193));
            if (adItem.getStatus() != -1) {
                adItem.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 251), "");
            } else {
                AdItem.report(adItem.getString(HexDecryptUtils.decrypt(new byte[]{}, 150)), AdItem.AdReportType.LOAD_FAILED, adItem.getExtras());
            }
            loaded = false;
            return;
        }
        ImageView splashImage = new ImageView(getContext());
        splashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        splashImage.setImageBitmap(bitmap);
        splashImage.setId(R.id.sf3);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its natural size. For example, 120x300 is
        // shown centered at 120x300 instead of filling the frame.
        if (width < 150 || height < 150) {
            p.width = width;
            p.height = height;
        }
        // Only wider-than-tall bitmaps change the ratio. 600x300 gives 2.0, while a portrait
        // bitmap keeps mediaView's existing ratio.
        if (width > height)
            mediaView.setRatio(width * 1.0f / height);
        mediaView.addView(splashImage, p);
        // The logo strip sits bottom-right above the image; setGGLogo then fills it.
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoLayout, p);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaChild) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        // The media area is fixed at a 4:3 ratio.
        mediaView.setRatio(1.3333334F);
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 3) + 1.3333334F);
        // The URL image and mask go in first, so the media child added next sits on top of them.
        addMedia(mediaView, null);
        mediaView.addView(mediaChild, p);
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last, so the logo stays above the media child.
        mediaView.addView(logoLayout, p);
        setGGLogo(logoLayout);
    }
}
