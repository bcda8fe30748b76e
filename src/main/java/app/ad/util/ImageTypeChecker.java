/*
 * Decides whether an image file is supported by decoding only its header with BitmapFactory and
 * matching the reported MIME type against supportedMimeTypes; a null or empty path returns false.
 */
package app.ad.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 图片类型检查
 */
public class ImageTypeChecker {
    /** 支持的图片格式 **/
    public static final String[] supportedMimeTypes = {
    };

    /**
     * 是否支持该图片类型
     *
     * @param filePath 路径
     * @return 是否支持
     */
    public static boolean isSupportedImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode fills outMimeType without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        for (String mimeType : supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }
}
