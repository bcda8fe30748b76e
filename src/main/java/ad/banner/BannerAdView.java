/*
 * Renders one banner ad from a BaseAdInfo. setAdInfo turns the ad's template type into a layout
 * id, inflates that layout into this FrameLayout and binds its child views and click listeners,
 * then passes the image path to setImage. setImage decodes the bitmap on a pool thread and
 * switches to the UI thread: the single-picture template gets the bitmap directly, while the other
 * templates fill a two-card flipper, summary, button text and animations. Both paths end in
 * showAd, which reports onShown. onInterceptTouchEvent records each gesture into touchInfo, and
 * every content click hands that object to the listener.
 */
package ad.banner;

import ad.event.report.EventMessage;
import app.ad.util.LayoutMetrics;
import app.ad.util.Logger;
import app.ad.util.ResourceIds;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import app.ad.util.ViewUtils;
import device.id.reflect.DeviceInfoUtils;
import app.ad.net.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Banner 广告视图组件
 *
 * <p>负责渲染和展示横幅广告内容，支持多种布局模板：
 * <ul>
 *   <li>STYLE_A: 单张图片布局</li>
 *   <li>其他模板: 图片轮播 + 摘要文本 + 按钮，STYLE_B/STYLE_C 额外更新按钮文本</li>
 * </ul>
 *
 * <p>主要功能：
 * <ul>
 *   <li>图片加载和显示</li>
 *   <li>广告标签展示</li>
 *   <li>点击区域检测和报告参数收集</li>
 *   <li>动画效果（图片轮播、按钮动画）</li>
 *   <li>关闭按钮支持</li>
 * </ul>
 *
 * @see BannerViewListener 广告事件回调
 * @see BaseAdInfo 广告数据模型
 */
public final class BannerAdView extends FrameLayout {

    // 视图引用
    public ViewFlipper flipper;                  // 图片轮播器（非 STYLE_A 使用）
    /**
     * Bound only in the STYLE_A branch of bindViews, so it stays null for the other templates,
     * where flipper, summaryView, buttonView and logoView are bound instead.
     */
    public ImageView pictureView;                // 单图显示视图（STYLE_A使用）
    public TextView summaryView;                 // 摘要文本视图
    public TextView buttonView;                  // 行动按钮视图
    public ImageView logoView;                   // 品牌Logo视图
    public ImageView forwardView;                // 跳转箭头视图

    public TextView adMarkView;                  // 广告标识文本

    // 状态数据
    public BaseAdInfo mAdInfo;                   // 当前广告数据
    /**
     * Replaced by a fresh instance on every ACTION_DOWN; click listeners read this field when the
     * click fires, so onBannerClick receives the current gesture's data rather than the instance
     * created here.
     */
    public EventMessage touchInfo = new EventMessage();    // 触摸区域信息，用于事件上报

    /** 当前宿主 Context */
    public Context mContext;

    /** 模板布局资源 ID */
    public int mTemplateType = 0;

    /**
     * Holds what ViewUtils.inflateInto returns in setAdInfo; every child lookup in bindViews and
     * updateBannerText searches inside it, so it must be set before either runs.
     */
    public ViewGroup mRootView;                  // 模板布局根视图
    public ViewGroup mBannerRoot;                // 广告根容器
    public ImageView closeView;                  // 关闭按钮
    /**
     * Set on ACTION_DOWN and compared with the tap timeout on ACTION_UP.
     */
    public long touchDownTime;                   // 触摸按下时间，用于计算点击时长
    /**
     * The value -1 means "not read yet"; the first intercepted touch event replaces it with the
     * scaled slop from ViewConfiguration, and later events reuse that cached value.
     */
    public int touchSlop = -1;                   // 触摸判定阈值

    // 回调监听器
    public BannerViewListener mListener;

    /**
     * Banner 广告视图事件回调接口
     *
     * <p>定义广告生命周期和用户交互事件的回调方法。</p>
     */
    public interface BannerViewListener {
        /**
         * 广告点击回调
         *
         * @param clickedView 被点击的视图
         * @param touchInfo   触摸详细信息，包含点击坐标等数据
         */
        void onBannerClick(View clickedView, EventMessage touchInfo);

        /**
         * 广告展示完成回调
         *
         * <p>在广告内容加载完成并显示后触发。</p>
         *
         * @param adView 广告视图实例
         */
        void onShown(BannerAdView adView);

        /**
         * 关闭按钮点击回调
         */
        void onCloseClick();

        /**
         * 广告无法展示回调
         *
         * <p>广告图片本地路径为空时触发。</p>
         */
        void onDismiss();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BannerAdView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr 默认样式属性
     */
    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept separately from the super call and used for layout inflation, card inflation and
        // Glide loading; resources, colours and animations are read through getContext() instead.
        mContext = context;
    }

    /**
     * 创建广告点击监听器
     *
     * <p>处理广告内容的点击事件，并通知 Listener 上报点击事件。</p>
     *
     * @return 点击事件监听器
     */
    private View.OnClickListener getBannerViewClickListener() {
        // A new listener object is made on each call, but it reads mListener and touchInfo only
        // when clicked, so a listener set later, and the latest gesture, still apply.
        return new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Clicks that arrive before setViewListener are dropped without any report.
                if (mListener != null) {
                    mListener.onBannerClick(clickedView, touchInfo);
                }
            }
        };
    }

    /**
     * 设置广告图片
     *
     * <p>在后台线程解码本地图片，随后在主线程渲染广告内容并展示。</p>
     *
     * @param imgPath 图片本地路径
     */
    private void setImage(final String imgPath) {
        // Decoding runs on TIMER_POOL so file I/O stays off the main thread; all view changes are
        // posted back with ThreadUtils.runOnUiThread.
        ThreadPools.TIMER_POOL.submit(new Runnable() {
            @Override
            public void run() {
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded; that
                    // null bitmap is passed to the views, and showAd is still reached.
                    Bitmap decoded = BitmapFactory.decodeFile(imgPath, ImageUtils.getDecodeOptions());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The branch depends on mTemplateType, which setAdInfo set before
                            // calling this method.
                            if (BannerAdView.this.isStyleA()) {
                                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 19));
                                BannerAdView.this.pictureView.setImageBitmap(decoded);
                                BannerAdView.this.adMarkView.setText(BannerAdView.this.mAdInfo.getAdMark());
                            } else {
                                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 159));
                                // Clears the earlier cards so that calling setImage again replaces
                                // them rather than adding more.
                                BannerAdView.this.flipper.removeAllViews();
                                // Inflates two picture cards that share the same bitmap, giving
                                // the flipper two children to alternate between; each card gets
                                // the content click listener, so tapping either one reports a
                                // banner click.
                                for (int i = 0; i < 2; i++) {
                                    ImageView cardImageView = (ImageView) ViewUtils.inflateWithClickArea(getHostContext(BannerAdView.this), ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 151)), ClickAreaType.TYPE_PICTURE);
                                    cardImageView.setImageBitmap(decoded);
                                    cardImageView.setOnClickListener(getBannerClickListener(BannerAdView.this));
                                    BannerAdView.this.flipper.addView(cardImageView);
                                }
                                // Each card stays for 3000 ms, so with two cards one full cycle
                                // takes 6 seconds; stopAnimations stops it.
                                BannerAdView.this.flipper.setFlipInterval(3000);
                                BannerAdView.this.flipper.startFlipping();
                                BannerAdView.this.adMarkView.setText(BannerAdView.this.mAdInfo.getAdMark());
                                // The summary colour resource is chosen by whether the device is
                                // in dark mode.
                                BannerAdView.this.summaryView.setTextColor(BannerAdView.this.getResources().getColor(ResourceIds.getColorId(DeviceInfoUtils.isDarkMode(BannerAdView.this.getContext()) ? Base64DecryptUtils.decrypt(new byte[]{}, 179) : Base64DecryptUtils.decrypt(new byte[]{}, 30))));
                                BannerAdView.this.summaryView.setText(BannerAdView.this.mAdInfo.getSummary());
                                // applyStyleB and applyStyleC each do nothing unless mTemplateType
                                // equals their own layout id, so both can be called here without a
                                // check.
                                BannerAdView.this.applyStyleB();
                                BannerAdView.this.applyStyleC();
                                // animateButton checks the ad's template type string instead of
                                // the layout id, so it can run for any non-STYLE_A layout.
                                BannerAdView.this.animateButton();
                            }
                            // Runs after both branches have filled in their views, so onShown is
                            // reported only once content is in place, and always on the UI thread.
                            BannerAdView.this.showAd();
                    }
            });
            }
        });
    }

    /**
     * 检查是否为 STYLE_A 模板（单图模板）
     *
     * @return true 表示是 STYLE_A 模板
     */
    public final boolean isStyleA() {
        // Compares the resolved layout id with one named layout's id; mTemplateType is 0 until
        // setAdInfo runs.
        return this.mTemplateType == ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 191));
    }

    /**
     * STYLE_B 模板下更新按钮文本
     */
    public final void applyStyleB() {
        if (isStyleB()) {
            updateBannerText();
        }
    }

    /**
     * STYLE_C 模板下更新按钮文本，并在 1 秒后切换按钮样式
     */
    public final void applyStyleC() {
        // The button text updates at once; the colour and background change follows 1000 ms later
        // on the main handler, and stopAnimations does not cancel this posted task.
        if (isStyleC()) {
            updateBannerText();
            SdkEnvironment.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
                    BannerAdView.this.buttonView.setTextColor(-1);
                    BannerAdView.this.buttonView.setBackgroundResource(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 27)));
                }
            }, 1000L);
        }
    }

    /**
     * Returns banner view click listener.
     *
     * @return result of the operation
     */
    public static View.OnClickListener getBannerClickListener(BannerAdView bannerAdView) {
        // Static pass-through so code outside this instance can get the same content click
        // listener that bindViews uses.
        return bannerAdView.getBannerViewClickListener();
    }

    /**
     * Returns hosting Context.
     *
     * @return result of the operation
     */
    public static Context getHostContext(BannerAdView bannerAdView) {
        return bannerAdView.mContext;
    }

    /** 是否有目标模板类型 */
    public final boolean isTemplateMatch() {
        // equals is called on the value from getTemplateType(), so that value must be non-null
        // here.
        return this.mAdInfo.getTemplateType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 223));
    }

    /** 检查是否为 STYLE_B 模板 */
    public final boolean isStyleB() {
        return this.mTemplateType == ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 98));
    }

    /**
     * Hides the logo and animates the button.
     */
    public final void animateButton() {
        // For matching ads the logo is hidden and the button animation starts; stopAnimations
        // clears the animation again.
        if (isTemplateMatch()) {
            this.logoView.setVisibility(View.GONE);
            this.buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimId(HexDecryptUtils.decrypt(new byte[]{}, 87))));
        }
    }

    /** 检查是否为 STYLE_C 模板 */
    public final boolean isStyleC() {
        return this.mTemplateType == ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 185));
    }

    /** 图片轮播器 */
    public static ViewFlipper getFlipper(BannerAdView bannerAdView) {
        return bannerAdView.flipper;
    }

    /** 摘要文本视图 */
    public static TextView getSummaryView(BannerAdView bannerAdView) {
        return bannerAdView.summaryView;
    }

    /** 是否是图片布局 */
    public static boolean isPictureLayout(BannerAdView bannerAdView) {
        return bannerAdView.isStyleA();
    }

    /** 获取广告信息 */
    public static BaseAdInfo getAdInfo(BannerAdView bannerAdView) {
        return bannerAdView.mAdInfo;
    }

    /** 获取监听器 */
    public static BannerViewListener getViewListener(BannerAdView bannerAdView) {
        return bannerAdView.mListener;
    }

    /** 广告标识文本视图 */
    public static TextView getAdMarkView(BannerAdView bannerAdView) {
        return bannerAdView.adMarkView;
    }

    /** 图片视图 */
    public static ImageView getPictureView(BannerAdView bannerAdView) {
        return bannerAdView.pictureView;
    }

    /** 报告参数 */
    public static EventMessage getTouchInfo(BannerAdView bannerAdView) {
        return bannerAdView.touchInfo;
    }

    /** 展示按钮文本视图 */
    public static TextView getButtonView(BannerAdView bannerAdView) {
        return bannerAdView.buttonView;
    }

    /**
     * 移除动画
     */
    public void stopAnimations() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 235));
        // Both fields may be null, before setAdInfo or under STYLE_A, where flipper and buttonView
        // are never bound, so each is checked first.
        ViewFlipper flipper = this.flipper;
        if (flipper != null) {
            flipper.stopFlipping();
        }
        TextView buttonView = this.buttonView;
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /** 广告根容器 */
    public ViewGroup getBannerRoot() {
        return this.mBannerRoot;
    }

    /**
     * Applies STYLE_B update.
     */
    public static void invokeApplyStyleB(BannerAdView bannerAdView) {
        bannerAdView.applyStyleB();
    }

    /**
     * Applies STYLE_C update.
     */
    public static void invokeApplyStyleC(BannerAdView bannerAdView) {
        bannerAdView.applyStyleC();
    }

    /**
     * Animates button.
     */
    public static void invokeAnimateButton(BannerAdView bannerAdView) {
        bannerAdView.animateButton();
    }

    /** 关闭广告 */
    public void dismissAd() {
        // Only notifies the listener; it does not hide this view or remove the inflated layout.
        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 62));
        BannerViewListener listener = this.mListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * 记录触摸坐标，用于点击上报
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Read lazily here, and only once.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // Only DOWN and UP are recorded; MOVE and other actions leave touchInfo unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownTime = System.currentTimeMillis();
            // A new object for each gesture stops the up and screen values of an earlier gesture
            // from carrying into this one.
            touchInfo = new EventMessage();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            // Width and height are this view's size at the time of the up event.
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // A tap needs both movements under the slop and a press shorter than the tap timeout.
            // Example: with a slop of 24 px, down at (100,50) and up at (110,60) give movements of
            // 10 and 10; if 80 ms pass and the timeout is 100 ms, the screen position is recorded.
            // A move of 30 px leaves screenX and screenY at the new object's defaults.
            if (((float) Math.abs(touchInfo.upX - touchInfo.downX)) < ((float) this.touchSlop) && ((float) Math.abs(touchInfo.upY - touchInfo.downY)) < ((float) this.touchSlop) && ((float) Math.abs(System.currentTimeMillis() - this.touchDownTime)) < ((float) ViewConfiguration.getTapTimeout())) {
                int[] loc = new int[2];
                // Records the screen position of this view's top-left corner, not the touch point.
                getLocationOnScreen(loc);
                touchInfo.screenX = loc[0];
                touchInfo.screenY = loc[1];
            }
        }
        // Returns the superclass result instead of intercepting, so child views still get the
        // events; this method only records them.
        return super.onInterceptTouchEvent(ev);
    }

    /** 更新可点击按钮上的文本 */
    public final void updateBannerText() {
        // Finds the button-area TextView inside mRootView; when the layout has no such view,
        // nothing changes.
        TextView bannerTextView = (TextView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 143)), ClickAreaType.TYPE_BUTTON);
        if (bannerTextView != null) {
            bannerTextView.setText(this.mAdInfo.getBannerText());
            bannerTextView.setOnClickListener(getBannerViewClickListener());
            // Ellipsizing runs after the view is laid out, when its width is known.
            ViewUtils.ellipsizeWhenLaidOut(bannerTextView);
        }
    }

    /**
     * 设置广告数据，加载模板布局并渲染
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        // The order matters: mTemplateType must be set before bindViews, because isStyleA reads
        // it, and mRootView must be inflated before the lookups that search it.
        this.mAdInfo = adInfo;
        this.mTemplateType = LayoutMetrics.resolveHintId(adInfo.getTemplateType());
        this.mRootView = (ViewGroup) ViewUtils.inflateInto(mContext, this.mTemplateType, this);
        bindViews();
        String localPath = adInfo.getImgLocalPath();
        // An empty or null path ends here with onDismiss; the layout stays inflated, but no image
        // loads and onShown never fires.
        if (TextUtils.isEmpty(localPath)) {
            dismissAd();
            return;
        }
        setImage(localPath);
    }

    /** 为非空视图设置点击监听器 */
    public final void bindClick(View view, View.OnClickListener listener) {
        // Templates may lack some views, so a missing view is skipped instead of failing.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** 设置监听器 */
    public void setViewListener(BannerViewListener listener) {
        this.mListener = listener;
    }

    /** 绑定父视图中的子视图 */
    public final void bindViews() {
        View root;
        // Non-STYLE_A templates bind summary, flipper, button and logo, while STYLE_A binds only
        // the single picture; whichever ends up in root receives the content click listener.
        if (!isStyleA()) {
            this.summaryView = (TextView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 110)), ClickAreaType.TYPE_SUMMARY);
            this.flipper = (ViewFlipper) ViewUtils.findChildView(this.mRootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 28)));
            this.buttonView = (TextView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 12)), ClickAreaType.TYPE_BUTTON);
            this.logoView = (ImageView) ViewUtils.findChildView(this.mRootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 204)));
            // Loads the logo through Glide from a drawable resource id rather than from a URL.
            Glide.with(mContext).load(Integer.valueOf(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 233)))).into(this.logoView);
            bindClick(this.summaryView, getBannerViewClickListener());
            root = this.buttonView;
        } else {
            ImageView picture = (ImageView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 93)), ClickAreaType.TYPE_PICTURE);
            root = picture;
            this.pictureView = picture;
        }
        bindClick(root, getBannerViewClickListener());
        // These four views are looked up for every template; any that are missing stay null and
        // are skipped by bindClick.
        this.mBannerRoot = (ViewGroup) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 196)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 88)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView) ViewUtils.findChildView(this.mRootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 39)));
        this.forwardView = (ImageView) ViewUtils.findChildViewWithClickArea(this.mRootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 41)), ClickAreaType.TYPE_FORWARD);
        bindClick(this.mBannerRoot, getBannerViewClickListener());
        bindClick(this.adMarkView, getBannerViewClickListener());
        bindClick(this.forwardView, getBannerViewClickListener());
        // The close view reports onCloseClick rather than a content click, so touchInfo is not
        // sent for it.
        bindClick(this.closeView, new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (BannerAdView.this.mListener != null) {
                    BannerAdView.this.mListener.onCloseClick();
                }
            }
        });
    }

    /** 显示广告 */
    public void showAd() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        // Makes the view visible before notifying, so the listener sees it already shown.
        setVisibility(View.VISIBLE);
        BannerViewListener listener = this.mListener;
        if (listener != null) {
            listener.onShown(this);
        }
    }
}
