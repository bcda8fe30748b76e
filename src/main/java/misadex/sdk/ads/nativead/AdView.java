/*
 * Concrete native ad that the mediation layer fills in through setters, each writing into a field
 * inherited from BaseAdView. The getters read those same fields back, and the AdItem passed to the
 * constructor becomes the controller used by BaseAdView's bind and release logic.
 */
package misadex.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.mediation.agent.base.AdItem;

import java.util.List;

public class AdView extends BaseAdView {
    public AdView(Context context, AdItem controller) {
        super(context, controller);
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickUrl(String str) {
        this.clickUrl = str;
    }

    /**
     * Returns the same controller as BaseAdView.getController.
     */
    public AdItem getAdController() {
        return this.controller;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * Appends rather than replaces, so calling it twice keeps both lists, duplicates included.
     * Call it only before release(), which sets tags to null.
     */
    public void setTags(List<String> list) {
        this.tags.addAll(list);
    }

    public void setTag(Object obj) {
        this.tag = obj;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The stored view is what getAdView returns to callers that render the ad.
     */
    public void setAdView(View view) {
        this.adView = view;
    }

    @Override
    public String getCta() {
        return this.cta;
    }

    public void setCta(String str) {
        this.cta = str;
    }

    public void setGroupLayoutListener(BaseAdView.GroupLayoutListener groupLayoutListener) {
        this.groupLayoutListener = groupLayoutListener;
    }

    public void setLayoutListener(BaseAdView.LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public View getAdView() {
        return this.adView;
    }

    public BaseAdView.VideoAdListener getVideoListener() {
        return this.videoListener;
    }
}
