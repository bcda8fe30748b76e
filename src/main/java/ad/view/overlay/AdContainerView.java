package ad.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native ad views: holds the ad's data and its item, builds the view at creation (init),
 * and closes by leaving its parent and telling the close listener.
 */
public abstract class AdContainerView extends FrameLayout implements AdCloseableView {
    public AdView adData;
    public AdItem tracker;
    public AdItem adItem;
    public List<View> views = new ArrayList<>();
    public ViewBinder.ViewBinderBuilder config;
    public boolean loaded;
    public boolean closed;
    public Animator animator;
    public OnCloseListener closeListener;

    public AdContainerView(Context context, AttributeSet attrs, int defStyle, AdView origin) {
        super(context, attrs, defStyle);
        adData = origin;
        tracker = origin.getAdController();
        adItem = tracker;
        init();
    }

    public void init() {
    }

    public abstract boolean isLoaded();

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void setAdResources(AdActivityHost ah);

    public abstract void setCallback(ViewBinder binder);

    public abstract void loadAd(AdActivityHost host, String adType);

    public abstract void bindAd2(AdActivityHost ah);

    @Override
    public void bindAd(AdActivityHost ah) {
        bindAd2(ah);
    }

    @Override
    public void showAd() {
        release(0);
    }

    public void close() {
        showAd();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void release() {
        release(0);
    }

    public void release(int exitStatus) {
        if (closed) {
            return;
        }
        closed = true;
        if (animator != null) {
            animator.cancel();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
