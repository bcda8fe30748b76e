/*
 * Decodes the skip and close icon drawables into bitmaps from the resources of the context held by
 * ContextHolder; each getter returns null while no context is available, so callers must handle a
 * missing icon.
 */
package com.jd.ad.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ex.xxzmc.mig.R;
import com.jd.ad.sdk.util.ContextHolder;

public class BitmapResources {
    public static Bitmap getSkipIcon() {
        Bitmap t = null;
        if (ContextHolder.getContext() != null) {
                t = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                        R.drawable.p1i);
        }
        return t;
    }

    public static Bitmap getCloseIcon() {
        Bitmap t = null;
        if (ContextHolder.getContext() != null) {
            t = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(),
                    R.drawable.eae);
        }
        return t;
    }
}
