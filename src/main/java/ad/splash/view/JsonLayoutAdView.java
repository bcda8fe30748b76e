/*
 * Builds a native ad view from three children (a background view, a text view and an image
 * container) and places them using a JSON config read from adItem. init creates the children and a
 * ViewBinder over the root layout, so it must run before isLoaded, which uses those fields.
 * isLoaded parses the config, sizes this view to the bounding box of all three rectangles and
 * places each child by its offset from that box's corner. Image or media content goes into the
 * image container later, through setImageViewParams or setMediaViewParams, and the logo row sits
 * in that container's bottom-right corner.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.ViewBinder;
import ad.view.overlay.NativeAdView;
import app.core.storage.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutAdView extends NativeAdView {

    /**
     * Holds the children in the order image container, background view, text view, so the later
     * two draw on top of the image.
     */
    public FrameLayout rootLayout;
    public LinearLayout logoLayout;
    public View backgroundView;
    public FrameLayout imageContainer;
    public TextView textView;

    public JsonLayoutAdView(Context context, AdView adView) {
        super(context, adView);
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 231) + adView);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 110);
    }

    @Override
    public boolean isLoaded() {
        try {
            // The config is a JSON string held in adItem. A JSONException from reading or parsing
            // it skips all positioning and falls through to the logo and views setup below.
            String jsonConfig = adItem.getString(Base64DecryptUtils.decrypt(new byte[]{}, 191));
            JSONObject jsonObject = new JSONObject(jsonConfig);
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 148) + jsonConfig);
            JSONObject layUp = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            JSONArray data = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            // Positioning runs only when the data array has at least one entry and the layUp
            // object exists. Otherwise the children keep the default params from init.
            if (data != null && data.length() > 0 && layUp != null) {
                JSONObject itemTop = data.optJSONObject(0);
                JSONObject itemBottom = null;
                // A second data entry, when present, gives the text view its rectangle and
                // background. With only one entry the text view reuses the first entry's rectangle
                // through the x2..h2 defaults below.
                if (data.length() > 1) {
                    itemBottom = data.optJSONObject(1);
                    if (itemBottom != null) {
                        String bgColor = itemBottom.optString(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                        // A color is applied only if the string contains the marker substring. An
                        // IllegalArgumentException from Color.parseColor is not a JSONException,
                        // so it is not caught here.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
                            textView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgColor = itemTop.optString(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // optInt yields 0 for a missing or non-numeric key, so an absent coordinate or
                // size becomes 0.
                int x1 = itemTop.optInt(HexDecryptUtils.decrypt(new byte[]{}, 177));
                int y1 = itemTop.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                int w1 = itemTop.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                int h1 = itemTop.optInt(HexDecryptUtils.decrypt(new byte[]{}, 192));
                // Right and bottom edges of the first rectangle, used in the bounding-box
                // maximums.
                int maxX = x1 + w1;
                int maxY = y1 + h1;


                // Defaults used when there is no second entry, so the text view overlaps the
                // background view exactly.
                int x2 = x1;
                int y2 = y1;
                int w2 = w1;
                int h2 = h1;
                if (itemBottom != null) {
                    x2 = itemBottom.optInt(HexDecryptUtils.decrypt(new byte[]{}, 36));
                    y2 = itemBottom.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 175));
                    w2 = itemBottom.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 159));
                    h2 = itemBottom.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                }

                int x3 = layUp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 30));
                int y3 = layUp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                int w3 = layUp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 152));
                int h3 = layUp.optInt(HexDecryptUtils.decrypt(new byte[]{}, 241));

                // Bounding box of all three areas; children are placed relative to its corner
                int minX = Math.min(Math.min(x1, x2), x3);
                int minY = Math.min(Math.min(y1, y2), y3);
                // Example: first (x 10, y 20, w 100, h 50), second (10, 70, 100, 30), layUp (0, 0,
                // 120, 60). Then minX = 0, minY = 0, maxW = max(110, 110, 120) - 0 = 120 and maxH
                // = max(70, 100, 60) - 0 = 100.
                int maxW = Math.max(Math.max(maxX, x2 + w2), x3 + w3) - minX;
                int maxH = Math.max(Math.max(maxY, y2 + h2), y3 + h3) - minY;
                // This view takes the bounding-box size, and its margins place it at the box's
                // corner within its parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxW, maxH);
                layoutParams.topMargin = minY;
                layoutParams.leftMargin = minX;
                setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(w1, h1);
                // Child margins are offsets from the box corner, which turns config coordinates
                // into local ones. In the example above, the background view lands at left 10, top
                // 20.
                layoutParams1.topMargin = y1 - minY;
                layoutParams1.leftMargin = x1 - minX;
                backgroundView.setLayoutParams(layoutParams1);

                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(w2, h2);
                layoutParams2.topMargin = y2 - minY;
                layoutParams2.leftMargin = x2 - minX;
                textView.setLayoutParams(layoutParams2);

                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(w3, h3);
                layoutParams3.topMargin = y3 - minY;
                layoutParams3.leftMargin = x3 - minX;
                imageContainer.setLayoutParams(layoutParams3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whatever the parse outcome. This method must run at most once per instance, because
        // logoLayout can be given a parent only once.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageContainer.addView(logoLayout, layoutParams);
        setGGLogo(logoLayout);
        views.add(backgroundView);
        views.add(imageContainer);
        views.add(textView);
        // Reports loaded even when the config was missing or failed to parse.
        return true;
    }

    @Override
    public void init() {
        imageContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(imageContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(textView);
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // These ids match the ones given to the ViewBinder below, which looks up the description,
        // ad-type and logo views inside rootLayout.
        imageContainer.setId(R.id.v22);
        backgroundView.setId(R.id.m8h);
        textView.setId(R.id.e7y);
        // Both stay transparent unless isLoaded applies colors from the config.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.igz);

        ViewBinder.ViewBinderBuilder viewBinderBuilder = new ViewBinder.ViewBinderBuilder(rootLayout);
        viewBinderBuilder.setDescId(R.id.e7y);
        viewBinderBuilder.setAdTypeId(R.id.v22);
        viewBinderBuilder.setLogoId(R.id.igz);
        // Stored in the inherited config field for the base class to use.
        config = viewBinderBuilder;
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Fills the container and scales the bitmap with FIT_CENTER. Children added later draw on
        // top, so the order relative to the logo row decides what stays visible.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.sf3);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        imageContainer.addView(imageView, imageParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view fills the whole image container, centered like the image path.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        imageContainer.addView(view, imageParams);
    }
}
