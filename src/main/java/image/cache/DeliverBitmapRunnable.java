/*
 * Holds a bitmap decoded from the disk cache and, when run, passes it with the task's key to the
 * task's callback, printing anything the callback throws.
 */
package image.cache;

import android.graphics.Bitmap;

// 把磁盘读取到的位图交给回调
public class DeliverBitmapRunnable implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, bitmap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
