// Stand-in for the ad SDK's image loader: no image server here, so it logs the URL and leaves the view as it is.
package com.qq.e.comm.plugin.image;

import android.util.Log;
import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() { return INSTANCE; }

    public void load(String url, ImageView view) {
        Log.d("ImageLoader", "load " + url);
    }
}
