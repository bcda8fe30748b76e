/*
 * Renders one banner ad from a BaseAdInfo inside this FrameLayout and reports its lifecycle to a
 * BannerViewListener. bindAd inflates the layout chosen by the ad's template type, binds child
 * views, text and click handlers, then either reports a fallback when the ad has no local image
 * path or loads the image. Image setup is submitted to a timer pool and posted back to the UI
 * thread; it ends in show(), which makes the view visible and calls onShown. While that runs,
 * onInterceptTouchEvent records each gesture into touchInfo, and every content click hands that
 * object to onClickAt. release stops the flipper and the countdown helper.
 */
package ad.banner;

import adsdk.core.internal.base.impl.feedback.ClickFeedbackHelper;
import ad.util.AdInfoCache;
import ad.event.report.EventMessage;
import app.ad.util.ActivityUtils;
import app.core.dispatch.DensityUtils;
import app.ad.util.Logger;
import app.ad.util.ResourceIds;
import adsdk.internal.core.common.support.util.RoundedOutlineProvider;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import app.ad.util.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public final class BannerAdView2 extends FrameLayout {
    public ViewGroup rootView;
    public BannerViewListener viewListener;
    public Context context;
    public BannerAdTemplateType templateType;

    /**
     * Wall-clock time of the last ACTION_DOWN, used to measure how long the gesture lasted.
     */
    public long touchDownTime;
    /**
     * The value -1 means the scaled touch slop has not been read yet; the first intercepted event
     * fills it in.
     */
    public int touchSlop = -1;
    /**
     * Starts non-null so a click that arrives before any recorded ACTION_DOWN still passes an
     * object. Each ACTION_DOWN replaces it, so a listener that keeps an older instance keeps that
     * gesture's values.
     */
    public EventMessage touchInfo = new EventMessage();

    public TextView getBannerViewAdMarkContentView;
    public TextView summaryView;
    public TextView downloadView;
    public ViewFlipper flipper;
    public ViewGroup bannerRoot;
    public ImageView closeView;
    public ImageView forwardView;
    public ImageView pictureView;

    public BaseAdInfo adInfo;
    public Activity activity;

    /**
     * Attached to downloadView by startCountdown. It is created once, reused on later starts, and
     * set to null only by release.
     */
    public ClickFeedbackHelper countdown;
    public MimoTemplateFiveElementsView fiveElementsView;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BannerAdView2(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
    }

    // 记录按下与抬起的坐标；判定为轻触时再记录本view在屏幕上的位置，供点击回调使用
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh object per gesture keeps an earlier gesture's up and screen values out of
            // the new one.
            touchInfo = new EventMessage();
            touchInfo.downX = (int) event.getX();
            touchInfo.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) event.getX();
            touchInfo.upY = (int) event.getY();
            // Size is taken at ACTION_UP, so it reflects the layout at the moment of release.
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();

            float xMovement = Math.abs(touchInfo.upX - touchInfo.downX);
            float yMovement = Math.abs(touchInfo.upY - touchInfo.downY);
            float movementDuration = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Tap test, for example: with a slop of 24 px, a press at (10,10) and a release at
            // (20,15) move by 10 and 5, both under 24. If that release also comes within the tap
            // timeout, the screen position is stored. Otherwise screenX and screenY keep whatever
            // the fresh EventMessage held.
            if (xMovement < touchSlop && yMovement < touchSlop && movementDuration < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.screenX = location[0];
                touchInfo.screenY = location[1];
            }
        }
        // Returning the superclass result leaves dispatch unchanged, so this method only watches
        // the gesture and the children still receive and handle the click.
        return super.onInterceptTouchEvent(event);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    // 获取BannerView根部布局空间
    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    // 获取下载按钮view
    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * Call setViewListener first. showFallback runs synchronously here and is missed with no
     * listener. adInfo and templateType must be set before bindViews, which reads both for text
     * and five-element styling.
     */
    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        rootView = (ViewGroup) ViewUtils.inflateInto(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String picPath = adInfo.getImgLocalPath();
        // With no local image path the image step and show() are skipped. Only onFallback is
        // reported, and the view's visibility is left unchanged.
        if (TextUtils.isEmpty(picPath)) {
            showFallback();
            return;
        }
        setImage(picPath);
    }


    /**
     * Returns a new listener on each call. It reads viewListener at click time, so a listener set
     * after binding still receives clicks.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClickAt(v, touchInfo);
                }
            }
        };
    }

    /**
     * Null-tolerant because a template's layout may lack some of the looked-up children.
     */
    public final void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * The pool task only posts back to the UI thread, so all view and Glide work below happens on
     * the UI thread.
     */
    private void setImage(final String imageUrl) {
        ThreadPools.TIMER_POOL.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 用轮播图展示，其余模板直接展示单张图片
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();
                            // Adds two ImageViews with the same URL so the flipper has two
                            // children to alternate between.
                            for (int i = 0; i < 2; i++) {
                                ImageView image = new ImageView(getContext());
                                // The error and placeholder drawables are resolved by name through
                                // ResourceIds.
                                Glide.with(getContext()).load(imageUrl).centerCrop().error(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 34))).placeholder(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 45))).into(image);
                                flipper.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping needs API 21 or higher. On older versions the
                            // flipper keeps square corners; here the corner radius is 2.18 dp
                            // converted to pixels.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            // Only the flipper template starts the countdown helper on the
                            // download button.
                            startCountdown();
                        } else {
                            Glide.with(getContext()).load(imageUrl).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Runs after either branch, so onShown fires once per successful image
                        // setup.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the template has no download button. A running helper is cancelled and the
     * same instance is restarted, so repeated calls restart it rather than stacking helpers.
     */
    public final void startCountdown() {
        if (downloadView == null) {
            return;
        }
        if ((countdown != null) && countdown.isRunning()) {
            countdown.cancel();
        }
        if (countdown == null) {
            countdown = new ClickFeedbackHelper(false);
        }
        countdown.attach(downloadView);
        countdown.start();
    }

    /**
     * Stops the flipper, the button animation and the countdown helper. Dropping the helper means
     * a later startCountdown builds a new one. Listeners and pending image loads are not touched
     * here.
     */
    public void release() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 153));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (null != countdown) {
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Needs rootView, adInfo and templateType from bindAd. Any lookup can return null when the
     * template lacks that child, which is why every later use is null-checked.
     */
    public final void bindViews() {
        summaryView = (TextView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 153)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 202)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 70)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(HexDecryptUtils.decrypt(new byte[]{}, 229)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 77)), ClickAreaType.TYPE_OTHER);
        getBannerViewAdMarkContentView = (TextView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 74)), ClickAreaType.TYPE_ADMARK);
        // The close button is the only child found with plain findChildView, without a click-area
        // type.
        closeView = (ImageView) ViewUtils.findChildView(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
        forwardView = (ImageView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 199)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 131)), ClickAreaType.TYPE_OTHER);

        // All of these route to onClickAt with the current touchInfo, so the click carries the
        // gesture recorded just before it.
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(getBannerViewAdMarkContentView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // Close is kept apart from content clicks: it reports onClose and passes no touch data.
        bindClick(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        if (downloadView != null) {
            // The button text comes from the ad's banner text.
            downloadView.setText(adInfo.getBannerText());
        }
        if (getBannerViewAdMarkContentView != null) {
            getBannerViewAdMarkContentView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        if (fiveElementsView != null) {
            // 五要素文本颜色
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            // 设置五要素数据及是否显示阴影
            fiveElementsView.a(adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(),
                    true,
                    templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks open the given route in the web view.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String route) {
                    openWebView(route);
                }

                @Override
                public void b(View view, String route) {
                    openWebView(route);
                }
            });
        }
    }

    /**
     * Returns silently when the URL is empty or the activity is gone. Any exception while building
     * or starting the intent is logged and not rethrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // Stores the ad under its id, and the same id is put into the intent extras.
            AdInfoCache.putAd(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the web activity in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 101), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 59), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 79));
            activity.startActivity(intent);
            Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 118));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 179), e);
        }
    }

    /**
     * Only logs and notifies the listener. The view's visibility is left as it was.
     */
    public void showFallback() {
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 75));
        if (viewListener != null) {
            viewListener.onFallback();
        }
    }

    public void show() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // Visibility is set before onShown, so the listener receives a view that is already
        // visible.
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }


    /**
     * onFallback comes synchronously from bindAd. onShown comes later from the UI-thread post.
     * onClickAt comes from content views with the recorded touch data, and onClose comes from the
     * close button.
     */
    public interface BannerViewListener {
        void onFallback();

        void onClose();

        void onClickAt(View view, EventMessage touchInfo);

        void onShown(BannerAdView2 bannerAdView);
    }
}
