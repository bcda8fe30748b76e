/*
 * Decodes Base64 text into Bitmaps, optionally rescaling them, and looks up drawables by resource
 * name in the app's own package. Each method returns null for empty input, image bytes that cannot
 * be decoded, or a resource that is not found.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ImageUtil {

    public static Bitmap decodeBitmap(String base64) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            if (bytes != null && bytes.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

    /**
     * 解码base64图片并缩放到指定大小
     *
     * @param base64 图片base64编码
     * @param width  期待返回图片宽度，有效值[1,+N]，其它值返回原始图片大小
     * @param height 期待返回图片高度，有效值[1,+N]，其它值返回原始图片大小
     */
    public static Bitmap decodeScaledBitmap(String base64, int width, int height) {
        Bitmap bitmap = decodeBitmap(base64);
        if (null != bitmap) {
            // Scaling happens only when both targets are positive and differ from the decoded
            // size; otherwise the decoded bitmap is returned as is.
            if (width > 0 && height > 0) {
                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // createScaledBitmap can return the same instance, so the source is recycled
                    // only when a new bitmap has replaced it.
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                }
            }
        }
        return bitmap;
    }

    public static Drawable getDrawableByName(Context context, String resName) {
        Drawable drawable = null;
        if (context != null && !TextUtils.isEmpty(resName)) {
            Resources res = context.getResources();
            if (null != res) {
                String resDef = Base64DecryptUtils.decrypt(new byte[]{}, 111);
                int resId;
                try {
                    String packageName = context.getPackageName();
                    resId = res.getIdentifier(resName, resDef, packageName);
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws,
                    // which lands in the catch and leaves the result null.
                    drawable = res.getDrawable(resId);
                } catch (Exception e) {
                    DebugLog2.log(Base64DecryptUtils.decrypt(new byte[]{}, 241));
                }
            }
        }
        return drawable;
    }
}
