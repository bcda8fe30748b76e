/*
 * Loads one cached image from disk for a key and reports the outcome on the main thread.
 * ImageCache supplies the map from key to file path and also the callback. doWork checks that the
 * mapped file exists and decodes it with BitmapFactory. It then posts either a
 * DeliverBitmapRunnable carrying the bitmap or an error runnable through the main handler, so the
 * callback runs only on the main thread.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.lib.common.storage.DebugLog;
import app.core.storage.MainThread;
import task.Task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * 磁盘加载器
 */
public class DiskLoadTask extends Task {

    public final ImageCache imageCache;
    public final String key;
    public final ImageCache.Callback callback;

    public DiskLoadTask(ImageCache imageCache, String key, ImageCache.Callback callback) {
        this.imageCache = imageCache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Existence is checked first so that a missing file gets its own error message, separate
        // from the message used when decoding fails.
        if (new File(imageCache.memoryCache.get(key)).exists()) {
            try {
                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 102) + imageCache.memoryCache.get(key));
                Bitmap bitmap = BitmapFactory.decodeFile(imageCache.memoryCache.get(key));
                DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 104) + (bitmap == null));
                // 回到主线程调用回调
                if (bitmap != null) {
                    DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 12) + bitmap.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 10) + ImageCache.formatBytes(bitmap.getByteCount()));
                    // The decoded bitmap goes to the callback as it is, without the RGB_565 copy
                    // or the recycling that ImageCache.dispatchBitmap applies to downloaded
                    // images.
                    MainThread.getMainHandler().post(new DeliverBitmapRunnable(this, bitmap));
                } else {
                    // A null result means BitmapFactory could not decode the file; this case and
                    // the exception path below share one message.
                    postError(HexDecryptUtils.decrypt(new byte[]{}, 73));
                }
            } catch (Throwable th) {
                postError(HexDecryptUtils.decrypt(new byte[]{}, 73));
                th.printStackTrace();
            }
        } else {
            postError(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        }

    }

    // 错误也回到主线程回调
    public final void postError(final String error) {
        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(key, error);
            }
        });
    }

}
