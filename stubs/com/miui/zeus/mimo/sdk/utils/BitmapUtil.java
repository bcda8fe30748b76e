// Stand-in for the ad SDK's bitmap helper (utils.BitmapUtil): scales a bitmap to a square of the given size.
package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    public enum HalfType {
        ALL
    }

    public static Bitmap a(Bitmap bitmap, int size, HalfType type) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
