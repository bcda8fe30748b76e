/*
 * Wraps the root view of an ad layout for use with BaseAdView.bindLayout, which passes it to a
 * LayoutListener. ViewBinderBuilder takes the view in its constructor and collects view ids
 * through chained setters. build() hands the builder to the ViewBinder constructor, which keeps
 * only the view, and showAd returns that view.
 */
package misadex.sdk.ads.nativead;

import android.view.View;

import java.util.Collections;

public class ViewBinder {
    public View view;

    public ViewBinder(ViewBinderBuilder viewBinderBuilder) {
        // The builder's ids are read here, but only its view is kept.
        ViewBinderBuilder.getPlaceholderId(viewBinderBuilder);
        ViewBinderBuilder.getIconId(viewBinderBuilder);
        ViewBinderBuilder.getMainViewId(viewBinderBuilder);
        ViewBinderBuilder.getDescId(viewBinderBuilder);
        ViewBinderBuilder.getAdTypeId(viewBinderBuilder);
        ViewBinderBuilder.getCtaId(viewBinderBuilder);
        ViewBinderBuilder.getLogoId(viewBinderBuilder);
        ViewBinderBuilder.getBodyId(viewBinderBuilder);
        // If the builder was given a null view, showAd returns null.
        this.view = ViewBinderBuilder.getView(viewBinderBuilder);
    }

    public View showAd() {
        return this.view;
    }

    /**
     * Every id starts at 0 until its setter is called. bodyId has no setter here, and
     * placeholderId is fixed at 0.
     */
    public static final class ViewBinderBuilder {
        public int bodyId;
        public int adTypeId;
        public int ctaId;
        public int descId;
        public int iconId;
        public int logoId;
        public int mainViewId;

        public View view;
        public final int placeholderId;

        public ViewBinderBuilder(View view) {
            Collections.emptyMap();
            this.placeholderId = 0;
            this.view = view;
        }

        /**
         * These static accessors read a given builder's fields and are what the ViewBinder
         * constructor calls.
         */
        public static int getLogoId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.logoId;
        }

        public static int getIconId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.iconId;
        }

        public static int getBodyId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.bodyId;
        }

        public static int getAdTypeId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.adTypeId;
        }

        public static int getPlaceholderId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.placeholderId;
        }

        public static int getDescId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.descId;
        }

        public static int getCtaId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.ctaId;
        }

        public static View getView(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.view;
        }

        public static int getMainViewId(ViewBinderBuilder viewBinderBuilder) {
            return viewBinderBuilder.mainViewId;
        }

        /**
         * Each call creates a new ViewBinder, and all of them share the builder's current view.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }

        /**
         * Every setter returns the builder for chaining. For example, new
         * ViewBinderBuilder(v).setCtaId(5).setIconId(7).build() records ids 5 and 7 and yields a
         * binder whose showAd returns v.
         */
        public final ViewBinderBuilder setAdTypeId(int i) {
            this.adTypeId = i;
            return this;
        }

        public final ViewBinderBuilder setCtaId(int i) {
            this.ctaId = i;
            return this;
        }

        public final ViewBinderBuilder setMainViewId(int i) {
            this.mainViewId = i;
            return this;
        }

        public final ViewBinderBuilder setIconId(int i) {
            this.iconId = i;
            return this;
        }

        public final ViewBinderBuilder setDescId(int i) {
            this.descId = i;
            return this;
        }

        public final ViewBinderBuilder setLogoId(int i) {
            this.logoId = i;
            return this;
        }
    }
}
