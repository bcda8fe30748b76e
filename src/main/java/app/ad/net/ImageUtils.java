/*
 * Converts density-independent sizes to pixels and lazily builds one shared bitmap decode
 * configuration that uses 16-bit colour and, on older platform levels, half-size decoding.
 */
package app.ad.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ImageUtils {

    /**
     * Rounds to the nearest pixel, so 10 dp at density 1.5 gives 15 and 3 dp gives 4.5, which
     * rounds to 5.
     */
    public static int dpToPx(Context context, final int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options decodeOptions;

    /**
     * Built on the first call; every later caller gets the same mutable instance, so a change made
     * by one caller affects all later decodes.
     */
    public static BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // Sample size 2 halves each dimension, so a 1000x800 image decodes as 500x400.
                decodeOptions.inSampleSize = 2;
            }
        }
        return decodeOptions;
    }

}
