/*
 * Shows a native ad with a media area, a RatioFrameLayout from an inflated layout, and a separate
 * bottom panel holding the title, body and call-to-action text. init inflates both layouts, fills
 * the texts from adData and sets up the ViewBinder. Only the content view is added to this view;
 * callers take the bottom panel from getBottomView. setImageViewParams layers a cropped background
 * copy, an overlay drawable and the foreground image in the media container, or bindBackground
 * loads the background from the image URL. showAd recycles the background bitmap after the base
 * class has shown the ad.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.xxzmc.mig.R;
import com.goqboq.RatioFrameLayout;

import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import image.cache.ImageCache;
import app.core.storage.Logger;

public class RichMediaAdView extends NativeAdView {
    private static final String TAG = RichMediaAdView.class.getSimpleName();

    /**
     * This panel is never added to this view; whoever calls getBottomView must attach it.
     */
    private RelativeLayout bottomView;
    /**
     * The icon in the bottom panel, not the foreground image that setImageViewParams creates
     * inside the media container.
     */
    private ImageView imageView;


    private View contentView;
    private RatioFrameLayout mediaContainer;
    private View.OnClickListener clickListener;
    private ImageView logoView;
    /**
     * Either a mutable RGB_565 copy made in setImageViewParams or a bitmap loaded by
     * bindBackground. showAd recycles it.
     */
    private Bitmap backgroundBitmap;

    public RichMediaAdView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 5);
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded unconditionally; nothing here checks the content.
        return true;
    }

    @Override
    public void init() {
        contentView = View.inflate(getContext(), R.layout.r5j, null);
        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(contentView);
        viewBinderBuilder.setAdTypeId(R.id.r2j);
        config = viewBinderBuilder;

        mediaContainer = (RatioFrameLayout) contentView.findViewById(R.id.r2j);
        logoView = (ImageView) contentView.findViewById(R.id.dkx);


        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.fio, null);

        TextView title = (TextView) bottomView.findViewById(R.id.tv_tittle);
        imageView = (ImageView) bottomView.findViewById(R.id.squ);
        config.setIconId(R.id.tv_tittle);
        TextView description = (TextView) bottomView.findViewById(R.id.tv_desc);
        config.setMainViewId(R.id.tv_desc);
        TextView cta = (TextView) bottomView.findViewById(R.id.tv_btn);
        config.setDescId(R.id.tv_btn);
        config.setAdTypeId(R.id.r2j);

        // adData must already be populated when init runs, because the three texts are read from
        // it here.
        title.setText(adData.getTitle());
        description.setText(adData.getBody());
        cta.setText(adData.getCta());
        views.add(title);
        views.add(description);
        views.add(cta);

        // The logo shows the ad's bitmap only when one exists; otherwise it keeps whatever the
        // inflated layout sets.
        if (adData.getBitmap() != null) {
            logoView.setImageBitmap(adData.getBitmap());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sf3);

        // The bottom panel's icon shows the same bitmap as the media area.
        this.imageView.setImageBitmap(bitmap);
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // An image smaller than 150 px in either dimension is shown at its own size and centered
        // instead of filling the container. For example, 120x300 stays 120x300, while 300x300
        // fills the container.
        if (imgWidth < 150 || imgHeight < 150) {
            imageParams.width = imgWidth;
            imageParams.height = imgHeight;
        }
        // Bitmap.copy returns null when the conversion is unsupported, and bindBackground then
        // falls back to loading the image URL.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background layers are added before the foreground image so the image draws above
        // them.
        bindBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, imageParams);
    }

    private void bindBackground(final RatioFrameLayout container, Bitmap backgroundBitmap) {
        // With a bitmap, the container gets a center-cropped background with the overlay drawable
        // stretched over it.
        if (backgroundBitmap != null) {
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();
            ImageView background = createImageView(getContext(), backgroundBitmap);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView black = new ImageView(getContext());
            black.setScaleType(ImageView.ScaleType.FIT_XY);
            black.setImageResource(R.drawable.ier);
            container.addView(black, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, an empty placeholder and the overlay are added at once, so the
            // layering stays the same. The placeholder is filled only when the load succeeds.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView background = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;

                container.addView(background, imageParams);

                ImageView black = new ImageView(getContext());
                black.setScaleType(ImageView.ScaleType.FIT_XY);
                black.setImageResource(R.drawable.ier);
                container.addView(black, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // When adItem is null by the time a callback runs, the callback only logs and
                // leaves the container unchanged.
                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        if (adItem == null) {
                            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 162));
                            return;
                        }
                        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 40) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 76)));
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                            return;
                        }
                        // A successful load with no bitmap is handled like an error, with a solid
                        // background color.
                        if (bitmap == null) {
                            Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 39));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 83)));
                            return;
                        }

                        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 61));
                        // The loaded bitmap becomes backgroundBitmap, so showAd recycles it only
                        // if the load finishes before showAd runs.
                        RichMediaAdView.this.backgroundBitmap = bitmap;
                        background.setImageBitmap(RichMediaAdView.this.backgroundBitmap);
                    }
                });
            } else {
                // With neither a bitmap nor a URL, the container just gets a solid color.
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 207)));
            }
        }
        Logger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 254));

    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view fills the container. The bottom panel's icon is then filled by Glide from
        // the same image URL, if there is one.
        mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(getImageUrl())) {
            Glide.with(mediaView.getContext()).load(getImageUrl()).into(imageView);
        }
    }


    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void showAd() {
        // adItem is dereferenced here, so it must be non-null when showAd is called.
        Logger.w(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 167) + adItem.getDescription());
        super.showAd();
        // Frees the background bitmap once the base class has shown the ad. The field is cleared
        // so a repeated call skips the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}
