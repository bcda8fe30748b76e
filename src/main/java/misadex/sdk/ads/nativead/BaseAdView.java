/*
 * Holds the content of one native ad (texts, images, tags, view) in public fields and ties its
 * rendering to an AdItem controller. bindLayout and bindGroup first hand the views to an optional
 * listener. Then, when a controller exists and its status is not -1, they send one report, chosen
 * by whether the controller is primary, and flush it. release stops the controller, drops most
 * references, recycles the cover and finally destroys the controller. The object is not meant to
 * be filled again afterwards, because tags becomes null.
 */
package misadex.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.agent.base.AdItem;
import app.core.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseAdView {
    public String adSlot;
    public AdCallback callback;
    public Bitmap bitmap;
    public Bitmap cover;
    public AdConfig config;
    public String cta;
    public String body;
    public AdItem controller;
    public GroupLayoutListener groupLayoutListener;
    public LayoutListener layoutListener;
    public View adView;
    public String iconUrl;
    /**
     * Starts as an empty list so setTags can append without a null check. release clears it and
     * sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public Object tag;
    public String title;
    public String clickUrl;
    public VideoAdListener videoListener;

    /**
     * Playback callbacks for video ads. The field holding one is only read and cleared here, never
     * invoked.
     */
    public interface VideoAdListener {
        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoError(int i, String str);

        void onVideoLoad();
    }

    /**
     * Has no methods. An instance is only stored by setCallback and cleared by release.
     */
    public interface AdCallback {
    }

    public interface AdConfig {
    }

    public interface GroupLayoutListener {
        void onGroupLayout(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface LayoutListener {
        void onLayout(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Leaves controller null, so the bind methods skip reporting and release skips stop and
     * destroy.
     */
    public BaseAdView() {
    }

    /**
     * Only the controller is kept. The context argument is not stored.
     */
    public BaseAdView(Context context, AdItem controller) {
        this.controller = controller;
    }

    public String getAdSlot() {
        return this.adSlot;
    }

    public Bitmap getCover() {
        return this.cover;
    }

    public void setCover(Bitmap bitmap) {
        this.cover = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getBody() {
        return this.body;
    }

    public String getCta() {
        return this.cta;
    }

    public View getAdView() {
        return this.adView;
    }

    public AdItem getController() {
        return this.controller;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setCallback(AdCallback adCallback) {
        this.callback = adCallback;
    }

    /**
     * The listener runs before the report, so the layout is applied first. Without a listener the
     * report is still sent.
     */
    public void bindLayout(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        LayoutListener layoutListener2 = this.layoutListener;
        if (layoutListener2 != null) {
            layoutListener2.onLayout(viewBinder, list, layoutParams);
        }
        // A status of -1 suppresses reporting. Primary and non-primary controllers get different
        // report arguments, and flush follows either report.
        if (this.controller != null && this.controller.getStatus() != -1) {
            if (this.controller.isPrimary()) {
                this.controller.report(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 158));
            } else {
                this.controller.report(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 75));
            }
            this.controller.flush();
        }
    }

    /**
     * Accepts any LayoutParams. Non-frame params are converted with the FrameLayout.LayoutParams
     * copy constructor, which keeps width and height. For example, LinearLayout params of
     * MATCH_PARENT by 200 become frame params of MATCH_PARENT by 200 with default gravity.
     */
    public void bindGroupAuto(ViewGroup viewGroup, List<View> list, ViewGroup.LayoutParams layoutParams) {
        bindGroup(viewGroup, list, layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : new FrameLayout.LayoutParams(layoutParams));
    }

    /**
     * Same listener-then-report sequence as bindLayout, but uses the group listener and its own
     * report arguments.
     */
    public void bindGroup(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        GroupLayoutListener groupLayoutListener2 = this.groupLayoutListener;
        if (groupLayoutListener2 != null) {
            groupLayoutListener2.onGroupLayout(viewGroup, list, layoutParams);
        }
        if (this.controller != null && this.controller.getStatus() != -1) {
            if (this.controller.isPrimary()) {
                this.controller.report(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 234));
            } else {
                this.controller.report(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 212));
            }
            this.controller.flush();
        }
    }

    public void release() {
        // Stops the controller before any field is cleared. destroy is called only after the other
        // references are dropped.
        if (this.controller != null) {
            this.controller.stop();
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 125));
        Bitmap bitmap2 = this.cover;
        // The check avoids recycling a bitmap that is already recycled. The icon bitmap is not
        // recycled; only its reference is dropped.
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.cover.recycle();
        }
        this.cover = null;
        this.bitmap = null;
        if (this.tag != null) {
            this.tag = null;
        }
        List<String> list = this.tags;
        if (list != null) {
            list.clear();
            this.tags = null;
        }
        if (this.config != null) {
            this.config = null;
        }
        if (this.groupLayoutListener != null) {
            this.groupLayoutListener = null;
        }
        if (this.callback != null) {
            this.callback = null;
        }
        if (this.videoListener != null) {
            this.videoListener = null;
        }
        AdItem controller = this.controller;
        if (controller != null) {
            controller.destroy();
        }
        if (this.adView != null) {
            this.adView = null;
        }
    }
}
