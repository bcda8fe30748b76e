/*
 * Builds a native overlay ad view whose layout is picked from the ad item's template id, fills it
 * with the ad's title, body and call-to-action, and sizes its media area to fit the screen. init()
 * runs the setup in a fixed order: inflateLayout() sets adType and rootView, then child views are
 * looked up, texts and click targets are wired, adjustIconSize() and adjustForScreen() tune sizes,
 * and rootView is added to this view. adjustForScreen() records screenWidth, screenHeight and
 * orientation, which later steps such as addImageViews() and the slide-in animation read, so it
 * must run before them. In landscape a pre-draw listener widens the media area and the icon
 * container over three passes counted by drawCount. The static accessors at the end let anonymous
 * callbacks reach instance fields at the time they run.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;
import com.dranevia.RippleButtonView;

import app.core.dispatch.DensityUtils;
import image.cache.ImageCache;
import app.core.storage.DimenUtil;
import app.core.storage.Logger;
import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import ad.view.overlay.NativeAdView;
import misadex.sdk.ads.nativead.ViewBinder.ViewBinderBuilder;

import java.util.List;

/**
 * 弹窗广告视图，按模板类型选择布局，并根据横竖屏调整媒体区域。
 */
public class OverlayAdView extends NativeAdView {
    /**
     * 控制广告是否关闭的回调
     */
    public interface CloseListener {
        /**
         * Returns a status for the given ad item; in clickView's click handler a result of 1
         * releases this view with status 0 instead of calling showAd(), and any other value lets
         * showAd() run.
         */
        int resolveCloseStatus(AdItem adItem);
    }
    /**
     * Found by id vhl in init(); shows the ad title, or a fixed fallback string when the ad has no
     * title, and is also bound as the icon id.
     */
    public TextView titleView;
    /**
     * Found by id mqs; its click either releases this view or calls showAd(), depending on
     * closeListener2, and adjustIconSize() and onClick() set its square size for templates 19 to
     * 23.
     */
    public View clickView;
    public TextView descriptionView;
    /**
     * Either the layout's own e7y text view or, when the layout has none, the button inside the
     * RippleButtonView ei; for templates other than 15 it is pulsed by a repeating two-property
     * animation.
     */
    public TextView buttonView;
    /**
     * Media container whose ratio is set by setImageViewParams(), setMediaViewParams(),
     * addImageViews() and the landscape pre-draw pass; image, mask and logo children are stacked
     * inside it.
     */
    public RatioFrameLayout mediaView;
    public View rootView;
    /**
     * Created in code rather than inflated, given id igz to match the logo id in the binder, and
     * placed at the bottom right of mediaView after the image.
     */
    public LinearLayout ggLogoLayout;
    /**
     * Container found by id m8h; in landscape its width becomes the media width plus padding, and
     * for template 15 it slides up from below the screen.
     */
    public View iconView;
    /**
     * Hidden at the end of adjustIconSize() and shown again either at once or after the delay from
     * getTimeout().
     */
    public FrameLayout overlayLayout;
    /**
     * Parsed in isLoaded() from a string setting of the ad item; when positive it moves the single
     * child down by that many pixels.
     */
    public int topOffset;
    public int layoutResId;
    // 0 横屏，1 竖屏
    public int orientation;
    /**
     * Template id taken from the ad item in inflateLayout(); unknown ids fall back to 3. Many
     * branches test the range 9 to 17 or single values such as 15.
     */
    public int adType;
    /**
     * Set through setChildViewCloseListener(); while null, clickView goes straight to showAd().
     */
    public CloseListener closeListener2;
    /**
     * Counts passes of the landscape pre-draw listener; reset to 0 each time adjustForScreen()
     * installs a new listener.
     */
    public int drawCount;
    /**
     * Holds the icon bitmap loaded for template 15, written and read back through setBitmap() and
     * getBitmap() from the image callback.
     */
    public Bitmap cachedBitmap;
    // 系统屏幕的宽 像素
    public int screenWidth;
    // 系统屏幕的高 像素
    public int screenHeight;

    /**
     * Does no setup itself; the view fields stay null until init() runs.
     */
    public OverlayAdView(Context context, AdView ad) {
        super(context, ad);

    }

    /**
     * Only forwards exitStatus to the parent; clickView's handler calls it with 0 when the close
     * listener returns 1.
     */
    @Override
    public void release(int exitStatus) {
        super.release(exitStatus);
    }

    /**
     * Builds the binder lazily with the same ids init() uses, and returns an existing builder
     * untouched, including one created by init(). rootView must already be inflated, since the
     * builder is built around it.
     */
    public ViewBinderBuilder getBuilder() {
        if (null != config) {
            return config;
        }
        config = new ViewBinderBuilder(rootView);
        config.setAdTypeId(R.id.v22);
        config.setLogoId(R.id.igz);
        config.setDescId(R.id.e7y);
        config.setIconId(R.id.vhl);
        config.setMainViewId(R.id.g45);
        return config;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 71);
    }


    @Override
    public void showAd() {
        super.showAd();
    }

    /**
     * Expects adItem and adData to be set already, since inflateLayout() and the text setup below
     * read both.
     */
    @Override
    public void init() {
        // Must come first: it sets adType, layoutResId and rootView, which every lookup and branch
        // below relies on.
        inflateLayout();
        // Replaces any builder created earlier by getBuilder(), so the ids set later in this
        // method adjust this new instance.
        config = new ViewBinderBuilder(rootView);
        config.setAdTypeId(R.id.v22);
        config.setLogoId(R.id.igz);
        config.setDescId(R.id.e7y);
        config.setIconId(R.id.vhl);
        config.setMainViewId(R.id.g45);
        titleView = (TextView) rootView.findViewById(R.id.vhl);
        // 点击事件
        clickView = rootView.findViewById(R.id.mqs);
        // 延时显示的布局
        overlayLayout = (FrameLayout) rootView.findViewById(R.id.e1x);

        // 图片
        mediaView = (RatioFrameLayout) rootView.findViewById(R.id.v22);

        // The g45 view shows the call-to-action text, or the title when that is empty.
        descriptionView = (TextView) rootView.findViewById(R.id.g45);

        buttonView = (TextView) rootView.findViewById(R.id.e7y);
        // When the layout has no e7y view, the RippleButtonView ei must exist; its inner button is
        // given id e7y so binder lookups by that id still find a view, and fixed button and ripple
        // colors are applied.
        if (null == buttonView) {
            RippleButtonView btnLayout = (RippleButtonView) rootView.findViewById(R.id.ei);
            buttonView = btnLayout.getButtonView();
            buttonView.setId(R.id.e7y);
            // 布局中没有按钮时，使用RippleButtonView的按钮并设置颜色
            btnLayout.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 245)));
            btnLayout.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 107)));
        }
        // The logo container is built fresh on every init() call and only attached later, when an
        // image or media view is placed in mediaView.
        ggLogoLayout = new LinearLayout(getContext());
        ggLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
        ggLogoLayout.setId(R.id.igz);

        // May be null when the layout has no xg0 view; then neither the click list nor the icon
        // margin is touched.
        View closeView = rootView.findViewById(R.id.xg0);
        // icon
        iconView = rootView.findViewById(R.id.m8h);
        // 点击区域
        views.add(iconView);
        // iconView and mediaView are added to the click list returned by getClickViewList() on
        // every init(); closeView joins them only for templates other than 10, 12 and 14.
        views.add(mediaView);
        if (closeView != null) {
            // For templates 10, 12 and 14 closeView is hidden and the icon container's top margin
            // is cleared, which needs iconView's params to be RelativeLayout params or the cast
            // throws.
            if (adType != 10
                    && adType != 12
                    && adType != 14) {
                views.add(closeView);
            } else {
                closeView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                params1.topMargin = 0;
                iconView.setLayoutParams(params1);
            }
        }
        // 类型15：加载并显示图标
        if (adType == 15) {
            // Template 15 shows the ad icon in the squ image view and binds that view as the
            // call-to-action id; with an empty url the view stays as inflated, and a failed load
            // changes nothing.
            String iconUrl = adData.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView imageView = (ImageView) rootView.findViewById(R.id.squ);
                imageView.setVisibility(View.VISIBLE);
                config.setCtaId(R.id.squ);
                ImageCache.getDefault().loadImage(getContext(), iconUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (null != imageView) {
                            // The bitmap is stored in cachedBitmap first and read back through
                            // getBitmap(), so the image view shows the same instance that was
                            // cached.
                            setBitmap(OverlayAdView.this, bitmap);
                            imageView.setImageBitmap(getBitmap(OverlayAdView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String error) {

                    }
                });
            }
        }
        // cta stays empty unless the ad supplies one, while title and btnContent start from fixed
        // fallback strings and are replaced only by non-empty ad values.
        String cta = "";
        if (!TextUtils.isEmpty(adData.getCta())) {
            cta = adData.getCta();
        }
        String title = HexDecryptUtils.decrypt(new byte[]{}, 3);
        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        }
        // The button text comes from the ad body, not its call-to-action; the call-to-action goes
        // to descriptionView below.
        String btnContent = HexDecryptUtils.decrypt(new byte[]{}, 242);
        if (!TextUtils.isEmpty(adData.getBody())) {
            btnContent = adData.getBody();
        }
        // 统一处理标题、文本和按钮
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // Rebinds vhl as the icon id only when the title view exists in this layout.
            config.setIconId(R.id.vhl);
        }
        // The description gets the call-to-action, falling back to the title when it is empty;
        // templates 3 and 6 instead join title, a fixed separator and the call-to-action. For
        // example, with cta empty and title Game, other templates show Game, while 3 and 6 show
        // Game followed by the separator.
        if (!TextUtils.isEmpty(cta) || !TextUtils.isEmpty(title)) {
            String content = cta;

            if (adType != 3 && adType != 6) {
                if (TextUtils.isEmpty(content)) {
                    content = title;
                }
            } else {
                content = title + Base64DecryptUtils.decrypt(new byte[]{}, 237) + content;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(content);
                config.setMainViewId(R.id.g45);
            }
        }
        // The button joins the click list and, being bound last, overrides the main view id set
        // for the description.
        if (buttonView != null) {
            views.add(buttonView);
            buttonView.setText(btnContent);
            config.setMainViewId(buttonView.getId());
        }

        // Needs clickView to be non-null, since the listener is set on it without a check.
        setupClickListeners();

        // 在必要时调整点击区域的大小
        adjustIconSize();

        // Root params start as full width and wrapped height; adjustForScreen() switches them to
        // wrapped width and full height in landscape before the template tweaks below.
        FrameLayout.LayoutParams overlayImageRootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adjustForScreen(mediaView, overlayImageRootParams);
        // Template 15 fills the height and is pushed down by a dimension from DimenUtil; other
        // templates are centered.
        if (adType == 15) {
            overlayImageRootParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            overlayImageRootParams.topMargin = DimenUtil.getDimenPixelSize(getContext());
        } else {
            overlayImageRootParams.gravity = Gravity.CENTER;

            // 竖屏时，部分品牌设置左右边距
            if (orientation == LinearLayout.VERTICAL) {
                // In portrait a 10 dp side margin is applied only when the lowercased brand equals
                // one of four fixed strings; any exception, such as from a null brand, simply
                // skips the margin.
                try {
                    String brand = adItem.getBrand().toLowerCase();
                    if (TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 247))
                            || TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 217))
                            || TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{}, 73))
                            || TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                        overlayImageRootParams.leftMargin = overlayImageRootParams.rightMargin = DensityUtils.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }
        // rootView becomes this view's child here; isLoaded() later treats it as child 0 when
        // applying topOffset.
        addView(rootView, overlayImageRootParams);
        // A positive timeout delays showing overlayLayout by that many milliseconds, and zero or
        // less shows it right away. The Handler binds to the calling thread's Looper, so this must
        // run on a thread that has one, such as the main thread.
        int showX = getTimeout(adItem);
        if (showX > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(OverlayAdView.this) != null) {
                        getOverlayLayout(OverlayAdView.this).setVisibility(VISIBLE);
                    }
                }
            }, showX);
        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(VISIBLE);
            }
        }
        // Template 15 slides the m8h view from screenHeight pixels to 0 over 500 ms using a
        // property name from the decrypt helper; screenHeight is filled only because
        // adjustForScreen() ran above.
        if (adType == 15) {
            // 获取 m8h 视图
            View visibleView = rootView.findViewById(R.id.m8h);
            animator = ObjectAnimator.ofFloat(
                    visibleView, HexDecryptUtils.decrypt(new byte[]{}, 159), screenHeight, 0);

            // 设置动画的持续时间，这里是 500 毫秒
            animator.setDuration(500);

            // 启动动画
            animator.start();
        } else {
            // Other templates pulse buttonView by animating two float properties together from 1
            // to 0.8 and back to 1 each second, repeating without end; the set is kept in the
            // animator field.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 12), 1f, 0.8f, 1f);

            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 5), 1f, 0.8f, 1f);

            // 设置动画的循环次数为无限循环
            firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            // 设置动画持续时间
            set.setDuration(1000);

            // 两个动画同时播放
            set.play(firstAnimator).with(secondAnimator);

            animator = set;
            // 启动动画
            set.start();
        }

    }


    /**
     * 判断横屏还是竖屏的逻辑
     */
    public final void adjustForScreen(final RatioFrameLayout mediaView, FrameLayout.LayoutParams overlayImageRootParams) {
        // 获取设备宽高
        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 120));
        // Reads the default display's metrics; a screen wider than tall counts as landscape, so
        // 2340 by 1080 gives HORIZONTAL and 1080 by 2340 gives VERTICAL.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Stored for later steps; the template 15 slide-in starts from screenHeight.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        if (screenWidth > screenHeight) {
            // 横屏
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 217));
            // In landscape the media area fills the height so its width can be derived from height
            // and ratio in the pre-draw pass.
            orientation = LinearLayout.HORIZONTAL;
            // 横屏时，媒体区域高度铺满
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(layoutParams);
        } else {
            // 竖屏
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 236));
            orientation = LinearLayout.VERTICAL;
        }
        mediaView.setScreenOrientation(orientation);
        if (orientation == LinearLayout.HORIZONTAL) {
            // Landscape root params wrap the width and fill the height, so the panel's width
            // follows the media width set in the pre-draw pass.
            overlayImageRootParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            overlayImageRootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            // Reset so each new listener gets its own count of three passes.
            drawCount = 0;
            // 类型2、5：j35的宽度自适应
            if (adType == 2
                    || adType == 5) {
                // Templates 2 and 5 let j35 wrap its width, when the layout contains that view.
                View closeLayout = rootView.findViewById(R.id.j35);
                if (closeLayout != null) {
                    ViewGroup.LayoutParams lp = closeLayout.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    closeLayout.setLayoutParams(lp);
                }
            }

            // The listener sizes mediaView and iconView from laid-out sizes before drawing. Its
            // body runs while drawCount is 0, 1 and 2, and on the third pass it also removes
            // itself, so it acts three times. Returning false cancels each of those draws, so
            // another pass follows with the new params.
            mediaView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // 执行两次以后移除监听，不然会多次调用导致尺寸错乱
                            if (getDrawCount(OverlayAdView.this) > 1) {
                                mediaView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }

                            // When iconView has no layout params nothing is resized on this pass,
                            // but drawCount still advances.
                            ViewGroup.LayoutParams iconParams = getIconView(OverlayAdView.this).getLayoutParams();
                            if (iconParams != null) {
                                int paddingLeft = getIconView(OverlayAdView.this).getPaddingLeft();
                                int paddingRight = getIconView(OverlayAdView.this).getPaddingRight();
                                int totalWidth;
                                // Templates 9 to 17 add 10 dp on each side to the needed width.
                                // Example at density 3: mediaView 900 px wide, paddings 12 and 12,
                                // margins 30 px each give 900 + 24 + 60 = 984.
                                if (getAdTypeOf(OverlayAdView.this) >= 9
                                        && getAdTypeOf(OverlayAdView.this) <= 17) {
                                    int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                    totalWidth = mediaView.getWidth() + paddingLeft + paddingRight + 2 * marginPx;
                                } else {
                                    totalWidth = mediaView.getWidth() + paddingLeft + paddingRight;
                                }

                                // 可用宽度为根布局高度的 9/10
                                int availableWidth = 9 * getInflatedRoot(OverlayAdView.this).getHeight() / 10;
                                ViewGroup.LayoutParams mediaLP = mediaView.getLayoutParams();
                                Logger.d(
                                        HexDecryptUtils.decrypt(new byte[]{}, 70),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 32) + totalWidth + Base64DecryptUtils.decrypt(new byte[]{}, 218) + mediaView.getHeight() + Base64DecryptUtils.decrypt(new byte[]{}, 117) + mediaView.getRatio()
                                );

                                Logger.d(
                                        Base64DecryptUtils.decrypt(new byte[]{}, 254),
                                        HexDecryptUtils.decrypt(new byte[]{}, 100) + totalWidth + HexDecryptUtils.decrypt(new byte[]{}, 166) + availableWidth
                                );

                                // When the needed width fits the budget, the media width grows to
                                // the budget minus padding and margins, and the ratio is
                                // recomputed from the new width and current height. With a 972 px
                                // budget outside 9 to 17 and paddings 12 and 12, the media width
                                // becomes 948 and iconView gets 972.
                                if (totalWidth < availableWidth) {
                                    // 所需宽度小于可用宽度时，以可用宽度为准设置媒体区域宽度
                                    if (getAdTypeOf(OverlayAdView.this) >= 9
                                            && getAdTypeOf(OverlayAdView.this) <= 17) {
                                        int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                        mediaLP.width = availableWidth - paddingLeft - paddingRight - 2 * marginPx;
                                    } else {
                                        mediaLP.width = availableWidth - paddingLeft - paddingRight;
                                    }

                                    Logger.d(
                                            HexDecryptUtils.decrypt(new byte[]{}, 253),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 223) + mediaLP.width
                                    );

                                    // 按新宽度更新比例
                                    mediaView.setRatio(mediaLP.width / ((float) mediaView.getHeight()));

                                    // 设置最终的宽度
                                    mediaView.setLayoutParams(mediaLP);
                                    totalWidth = availableWidth;
                                } else {
                                    // When the needed width exceeds the budget, the view's own
                                    // width to height ratio is compared with the stored one; a gap
                                    // of more than 1 either way resets the width to height times
                                    // stored ratio and clears the stored ratio. Example: height
                                    // 500, stored 1.6, width 1500 gives 3.0, above 2.6, so the
                                    // width becomes 800 and the ratio 0.
                                    float viewRatio = ((float) mediaView.getWidth()) / mediaView.getHeight();
                                    if (mediaView.getRatio() != 0 && (viewRatio > mediaView.getRatio() + 1 || viewRatio < mediaView.getRatio() - 1)) {
                                        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 92) + mediaView.getRatio());
                                        // 1 按比例设置宽度
                                        mediaLP.width = (int) (mediaView.getHeight() * mediaView.getRatio());
                                        // 2 重置比例缓存
                                        mediaView.setRatio(0f);
                                        // 3 应用布局参数
                                        mediaView.setLayoutParams(mediaLP);
                                        // 4 计算 icon 宽度
                                        if (getAdTypeOf(OverlayAdView.this) >= 9
                                                && getAdTypeOf(OverlayAdView.this) <= 17) {
                                            int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight + 2 * marginPx;
                                        } else {
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaView.getRatio() == 0) {
                                        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 161) + mediaView.getRatio());

                                        // 比例为0时，按16:10设置宽度
                                        mediaLP.width = (int) (mediaView.getHeight() * 1.6);
                                        // 设置x:y为16:10
                                        mediaView.setRatio(16 / 10f);

                                        mediaView.setLayoutParams(mediaLP);
                                        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 228) + mediaLP.width + HexDecryptUtils.decrypt(new byte[]{}, 84) + mediaLP.height);
                                        if (getAdTypeOf(OverlayAdView.this) >= 9
                                                && getAdTypeOf(OverlayAdView.this) <= 17) {
                                            int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight + 2 * marginPx;
                                        } else {
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaView.getRatio() == 0) {
                                        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 82) + mediaView.getRatio());

                                        // 比例为0时，按16:10设置宽度
                                        mediaLP.width = (int) (mediaView.getHeight() * 1.6);
                                        // 设置x:y为16:10
                                        mediaView.setRatio(16 / 10f);

                                        mediaView.setLayoutParams(mediaLP);
                                        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 211) + mediaLP.width + Base64DecryptUtils.decrypt(new byte[]{}, 199) + mediaLP.height);
                                        if (getAdTypeOf(OverlayAdView.this) >= 9
                                                && getAdTypeOf(OverlayAdView.this) <= 17) {
                                            int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight + 2 * marginPx;
                                        } else {
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaView.getRatio() == 0) {
                                        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 97) + mediaView.getRatio());

                                        // 比例为0时，按16:10设置宽度
                                        mediaLP.width = (int) (mediaView.getHeight() * 1.6);
                                        // 设置x:y为16:10
                                        mediaView.setRatio(16 / 10f);
                                        // 设置最终的宽度
                                        mediaView.setLayoutParams(mediaLP);
                                        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 207) + mediaLP.width + HexDecryptUtils.decrypt(new byte[]{}, 244) + mediaLP.height);
                                        if (getAdTypeOf(OverlayAdView.this) >= 9
                                                && getAdTypeOf(OverlayAdView.this) <= 17) {
                                            int marginPx = DensityUtils.dpToPx(getContext(), 10);
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight + 2 * marginPx;
                                        } else {
                                            totalWidth = mediaLP.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // 修改宽度，整图展示
                                iconParams.width = totalWidth;
                                // iconView gets the final needed width, or the full budget when
                                // the media was widened to fit it, plus full height, so the panel
                                // wraps the media and its padding.
                                iconParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                getIconView(OverlayAdView.this).setLayoutParams(iconParams);
                            }
                            // Counted on every pass, whether or not iconView had params.
                            incrementDrawCount(OverlayAdView.this);
                            return false;
                        }
                    });
        }
    }

    /**
     * Maps the template id to a layout: several ids share layouts (9 and 10, 11 and 12 with 24 to
     * 26, 13 and 14, 3 with 19 to 23), and any other id, including 16 to 18, is reported and
     * treated as template 3 with its layout.
     */
    public final void inflateLayout() {
        adType = adItem.getTemplateId();
        switch (adType) {
            case 1:
                layoutResId = R.layout.awx;
                break;
            case 2:
                layoutResId = R.layout.alh;
                break;
            case 3:
                layoutResId = R.layout.n86;
                break;
            case 4:
                layoutResId = R.layout.sxa;
                break;
            case 5:
                layoutResId = R.layout.y57;
                break;
            case 6:
                layoutResId = R.layout.r0v;
                break;
            case 7:
                layoutResId = R.layout.qju;
                break;
            case 8:
                layoutResId = R.layout.cqu;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.uu9;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.maj;
                break;

            case 13:
            case 14:
                layoutResId = R.layout.yfz;
                break;
            case 15:
                layoutResId = R.layout.qh2;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.n86;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.maj;
                break;
            default:
                adItem.report(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 92));
                adType = 3;
                layoutResId = R.layout.n86;
                break;
        }
        // Inflated with a null parent, so rootView stays detached until init() adds it with its
        // own params.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The background color is applied unless the screen type matches one of two fixed strings,
        // ignoring case; getScreenType() must not return null here or the call throws.
        if (!adItem.getScreenType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 45))
                && !adItem.getScreenType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 220)));
        }
    }


    /**
     * Sets clickView to a square of 11 dp for template 19, 15 dp for 20 and 23, 20 dp for 21 and
     * 10 dp for 22, and leaves it alone otherwise; 15 dp at density 2 is 30 px. It then hides
     * overlayLayout, which init() shows again at once or after the timeout.
     */
    public final void adjustIconSize() {
        int iconSize = 0;
        if (adType == 19) {
            // 点击区域尺寸
            iconSize = DensityUtils.dpToPx(getContext(), 11);
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 142));
        } else if (adType == 20 || adType == 23) {
            iconSize = DensityUtils.dpToPx(getContext(), 15);
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 228));
        } else if (adType == 21) {
            iconSize = DensityUtils.dpToPx(getContext(), 20);
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 89));
        } else if (adType == 22) {
            iconSize = DensityUtils.dpToPx(getContext(), 10);
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        } else {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 26));
        }
        if (iconSize > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = clickView.getLayoutParams();
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                clickView.setLayoutParams(layoutParams);

                // 特定品牌时，布局靠右对齐
                String brand = adItem.getBrand().toLowerCase();
                // For one fixed brand, overlayLayout's existing params get right gravity, changed
                // in place; this needs overlayLayout inside a LinearLayout. A null brand or other
                // params type throws and is caught below, after clickView has already been
                // resized.
                if (!TextUtils.isEmpty(brand) && HexDecryptUtils.decrypt(new byte[]{}, 175).equals(brand)) {
                    if (overlayLayout != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();
                        params.gravity = Gravity.RIGHT;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Wires clickView to the close check, hands buttonView to setDownloadListener(), and gives
     * this view an empty listener, which makes it clickable so taps on the view itself are
     * consumed without action.
     */
    public final void setupClickListeners() {
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When closeListener2 is set and returns 1 for the ad item, the view is released
                // with status 0 and showAd() is skipped; any other result, or no listener, calls
                // showAd().
                if (getCloseListener(OverlayAdView.this) != null) {
                    CloseListener listener = getCloseListener(OverlayAdView.this);
                    if (listener.resolveCloseStatus(getAdConfig(OverlayAdView.this)) == 1) {
                        release(0);
                        return;
                    }
                }

                showAd();
            }
        });
        setDownloadListener(buttonView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * After the parent's handling, templates 19, 20 and 21 enlarge clickView to a 25 dp square,
     * while 22 and 23 keep the size from adjustIconSize(). Exceptions, such as missing layout
     * params, are ignored.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            // 类型19~21：点击后放大点击区域
            if (adType == 19
                    || adType == 20
                    || adType == 21) {
                int params = DensityUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams layoutParams = clickView.getLayoutParams();
                layoutParams.width = params;
                layoutParams.height = params;
                clickView.setLayoutParams(layoutParams);
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 26));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies this view's layout params and returns true on every path that does not throw. A
     * non-empty setting is parsed with Integer.parseInt into topOffset, so a non-numeric value
     * throws NumberFormatException out of this method.
     */
    @Override
    public boolean isLoaded() {
        if (!TextUtils.isEmpty(adItem.getString(Base64DecryptUtils.decrypt(new byte[]{}, 1)))) {
            topOffset = Integer.parseInt(adItem.getString(HexDecryptUtils.decrypt(new byte[]{}, 219)));
        }
        FrameLayout.LayoutParams layoutParams;
        // Two screen types, ignoring case, wrap content; any other fills the parent. In both cases
        // this view is centered.
        if (adItem.getScreenType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 118))
                || adItem.getScreenType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        // With exactly one child and a positive offset, that child is centered horizontally and
        // moved down by topOffset pixels, so 120 gives a 120 px top margin; its params are edited
        // in place and must be FrameLayout params, which init() gives rootView.
        if (getChildCount() == 1 && topOffset > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topOffset;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * 设置关闭监听器
     *
     * @param listener
     */
    public void setChildViewCloseListener(CloseListener listener) {
        this.closeListener2 = listener;
    }

    /**
     * Places a loaded bitmap in mediaView; bitmap must be non-null since its size is read
     * directly. Templates 9 to 17 keep mediaView's ratio and only template 15 gets padding and a
     * background, while the others take the ratio from the bitmap.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sf3);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // 正方形且边长小于150时，按图片原尺寸展示
        if (imageWidth == imageHeight && (imageWidth < 150 || imageHeight < 150)) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;

        }
        // 特殊类型的弹窗会走这一流程
        if (adType >= 9 && adType <= 17) {

            if (adType == 15) {
                int paddingVer = DensityUtils.dpToPx(getContext(), 4);
                int paddingHor = DensityUtils.dpToPx(getContext(), 2);
                imageView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
                imageView.setBackgroundResource(R.drawable.ezc);
            }
        } else {
            // 按图片宽高计算ratio并设置
            float ratio = imageWidth / (float) imageHeight;
            if (ratio == 0) {
                mediaView.setRatio(1.6f);
            } else {
                mediaView.setRatio(ratio);
            }
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 191) + adType + HexDecryptUtils.decrypt(new byte[]{}, 93) + mediaView.getRatio());
        // 类型15以外：复制为RGB_565作为封面，并添加背景视图
        if (adType != 15) {
            // Except for template 15, a mutable RGB_565 copy becomes the ad cover and is drawn
            // behind the image; Bitmap.copy returns null when the conversion fails, and
            // addImageViews() then falls back to loading the image url.
            Bitmap copied = bitmap.copy(Bitmap.Config.RGB_565, true);
            adData.setCover(copied);
            addImageViews(mediaView, copied);
        }
        // The order of addView calls sets the stacking: background and mask first, then the image,
        // then the logo on top.
        mediaView.addView(imageView, layoutParams);
        FrameLayout.LayoutParams ggLogoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        ggLogoLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(ggLogoLayout, ggLogoLayoutParams);

        // Fills the logo container only after it is attached to mediaView.
        setGGLogo(ggLogoLayout);
    }


    /**
     * Handles ad media given as a view instead of a bitmap: the ratio is fixed at 1.6, the current
     * cover is drawn behind or loaded from the url, and the media view and logo are stacked on top
     * in that order.
     */
    @Override
    public void setMediaViewParams(View methodView) {
        FrameLayout.LayoutParams imageDrawParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageDrawParams.gravity = Gravity.CENTER;
        mediaView.setRatio(1.6f);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 136) + 1.6f);

        addImageViews(mediaView, adData.getCover());
        mediaView.addView(methodView, imageDrawParams);

        // 添加gg标识
        FrameLayout.LayoutParams ggLogoLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ggLogoLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(ggLogoLayout, ggLogoLayoutParams);
        setGGLogo(ggLogoLayout);
        // Only template 15 shifts the media area down and resizes its surrounding sections.
        if (adType == 15) {
            setDialog15TopLayoutParams(mediaView);
        }
    }

    /**
     * 类型15的弹窗：媒体区域下移，并调整x92与cdo布局的高度
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaView) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        // Adds 44 dp to the existing top margin rather than replacing it; the casts need mediaView
        // in a RelativeLayout and x92 and cdo inside LinearLayouts, or they throw.
        relativeParams.topMargin = DensityUtils.dpToPx(getContext(), 44) + relativeParams.topMargin;
        mediaView.setLayoutParams(relativeParams);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.x92);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // x92 stops taking weighted space and wraps its content, leaving cdo to fill the height.
        ll.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        ll.weight = 0;
        rl.setLayoutParams(ll);

        RelativeLayout bodyLayout = (RelativeLayout) rootView.findViewById(R.id.cdo);
        LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        bodyParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        bodyLayout.setLayoutParams(bodyParams);
    }

    /**
     * 添加图片视图与遮罩；没有Bitmap时异步加载图片，没有图片地址时显示纯色背景
     */

    public final void addImageViews(final RatioFrameLayout mediaView, Bitmap bitmap) {
        // With a bitmap, portrait templates 9 to 17 and all landscape cases add the image plus the
        // ier mask, both filling mediaView. Other portrait templates add them only when the image
        // is narrower than 10:6 or a side is under 150 px, and then force ratio 10:6 with center
        // crop: 800 by 600 (1.33) is cropped, while 1200 by 600 (2.0) adds nothing here.
        if (bitmap != null) {
            float ratio;
            float ratioDefault;
            float imageW = (float) bitmap.getWidth();
            float imageH = (float) bitmap.getHeight();
            if (orientation == LinearLayout.VERTICAL) {
                if (adType >= 9 && adType <= 17) {
                    // 添加背景，pic图
                    mediaView.addView(createImageView(getContext(), bitmap),
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    // 添加遮罩
                    ImageView coverView = new ImageView(getContext());
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverView.setImageResource(R.drawable.ier);

                    mediaView.addView(coverView,
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    ratio = imageW / imageH;
                    ratioDefault = 10 / 6f;
                    // 竖屏情况下，宽高比小于10:6或图片过小时，按10:6裁剪铺满
                    if (ratio < ratioDefault || imageW < 150 || imageH < 150) {

                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 165) + (10 / 6f));
                        mediaView.setRatio(10 / 6f);
                        ImageView pic = createImageView(getContext(), bitmap);
                        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // 添加背景，pic图
                        mediaView.addView(pic,
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        // 添加遮罩
                        ImageView coverView = new ImageView(getContext());
                        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                        coverView.setImageResource(R.drawable.ier);

                        mediaView.addView(coverView,
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                // 横屏情况下，在调整了图片比例后，直接铺满即可，不需要做其他处理
                // 添加背景，pic图
                mediaView.addView(createImageView(getContext(), bitmap),
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                // 添加遮罩
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.ier);

                mediaView.addView(coverView,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // 没有Bitmap时，按图片地址异步加载
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView iv = createImageView(getContext(), null);
                mediaView.addView(iv, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.ier);

                mediaView.addView(coverView,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                // Load image asynchronously
                loadImage(url, new ImageCache.Callback() {
                    @Override
                    public void onError(String url, String errorMessage) {
                        // Each callback first checks adItem through a static accessor and returns
                        // early when it is null, leaving the blank image view in place.
                        if (getAdSettings(OverlayAdView.this) == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 189));
                            return;
                        }
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 4) + errorMessage);
                        // A failed load leaves the image view empty and shows a fixed background
                        // color in mediaView instead.
                        mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 242)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (getAdOptions(OverlayAdView.this) == null) {
                            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 136));
                            return;
                        }
                        // A successful callback with a null bitmap is treated like a failure and
                        // gets a fixed background color.
                        if (bitmap == null) {
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 31));
                            mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 58)));
                        } else {
                            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 15));
                            // The loaded bitmap also becomes the cover on adData, which later
                            // setMediaViewParams() calls pass back into this method.
                            getAdItem(OverlayAdView.this).setCover(bitmap);
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                // 直接显示纯色背景色
                mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 198)));
            }
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 240));
    }

    /**
     * After the parent loads, repeats init()'s overlay reveal and animation, assigning a new
     * animator to the field; the Handler again needs a thread with a Looper.
     */
    @Override
    public void loadAd(AdActivityHost adActivityHost, String adHid) {
        super.loadAd(adActivityHost, adHid);
        int showX = getTimeout(adItem);
        if (showX > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(OverlayAdView.this) != null) {
                        getOverlayLayout(OverlayAdView.this).setVisibility(VISIBLE);
                    }
                }
            }, showX);
        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(VISIBLE);
            }
        }
        // screenHeight is 0 until adjustForScreen() has run, in which case the slide starts and
        // ends at 0.
        if (adType == 15) {
            // 获取 m8h 视图
            View visibleView = rootView.findViewById(R.id.m8h);
            animator = ObjectAnimator.ofFloat(
                    visibleView, Base64DecryptUtils.decrypt(new byte[]{}, 69), screenHeight, 0);

            animator.setDuration(500);

            animator.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 1), 1f, 0.8f, 1f);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 142), 1f, 0.8f, 1f);
            firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            set.setDuration(1000);
            set.play(firstAnimator).with(secondAnimator);
            animator = set;
            set.start();
        }

    }

    /**
     * Null until init() has run.
     */
    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Returns the inherited list to which init() adds iconView, mediaView, buttonView and, for
     * most templates, closeView.
     */
    public List<View> getClickViewList() {
        return views;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaView;
    }


    /**
     * Static accessors used by the anonymous callbacks above; getAdConfig, getAdSettings and
     * getAdOptions all return the same adItem.
     */
    public static AdItem getAdConfig(OverlayAdView overlayAdView) {
        return overlayAdView.adItem;
    }

    public static CloseListener getCloseListener(OverlayAdView overlayAdView) {
        return overlayAdView.closeListener2;
    }

    /**
     * Returns adData, the ad view object, whose setCover() the image callback uses.
     */
    public static AdView getAdItem(OverlayAdView overlayAdView) {
        return overlayAdView.adData;
    }

    public static AdItem getAdSettings(OverlayAdView overlayAdView) {
        return overlayAdView.adItem;
    }

    public static AdItem getAdOptions(OverlayAdView overlayAdView) {
        return overlayAdView.adItem;
    }

    public static View getInflatedRoot(OverlayAdView overlayAdView) {
        return overlayAdView.rootView;
    }

    public static View getIconView(OverlayAdView overlayAdView) {
        return overlayAdView.iconView;
    }

    public static int getAdTypeOf(OverlayAdView overlayAdView) {
        return overlayAdView.adType;
    }

    public static Bitmap getBitmap(OverlayAdView overlayAdView) {
        return overlayAdView.cachedBitmap;
    }

    public static FrameLayout getOverlayLayout(OverlayAdView overlayAdView) {
        return overlayAdView.overlayLayout;
    }

    /**
     * Stores the bitmap in cachedBitmap and returns the same reference.
     */
    public static Bitmap setBitmap(OverlayAdView overlayAdView, Bitmap bitmap) {
        overlayAdView.cachedBitmap = bitmap;
        return bitmap;
    }

    public static int getDrawCount(OverlayAdView overlayAdView) {
        return overlayAdView.drawCount;
    }

    /**
     * Post-increment: returns the count from before the increment, so a value of 2 is returned
     * while drawCount becomes 3.
     */
    public static int incrementDrawCount(OverlayAdView overlayAdView) {
        return overlayAdView.drawCount++;
    }

}
