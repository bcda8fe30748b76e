/*
 * Runs a WorkManager job that downloads one URL into a local file, continuing from the bytes
 * already on disk. startWork wraps startDownload in a future. startDownload reads the worker's
 * input data and hands it to download, whose asynchronous OkHttp callback streams the body into
 * the file and then settles the future through a small adapter Callback. Progress goes out as
 * ProgressEvent objects on the default EventBus and, when the visible flag is set, to a
 * notification. The active call and the open output file live in fields so that onStopped can
 * cancel the request while the callback is still writing.
 */
package app.adsdk.bridge;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import app.notification.NotificationHelper;
import app.core.storage.FileIntentUtils;
import app.core.storage.Logger;
import app.core.storage.PrefsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    public OkHttpClient httpClient;
    /**
     * Bytes already in the target file before the request. This is both the value embedded in the
     * request header and the base added to every progress sum.
     */
    public long fileLength;
    /**
     * Highest whole percentage reported so far. Running events and notification updates go out
     * only when the percentage rises, not on every 2048-byte read.
     */
    public int lastProgress;
    /**
     * Opened before the request if the file already exists, or otherwise after an accepted
     * response. It is closed in the response handler's finally block.
     */
    public RandomAccessFile outputFile;
    public Call call;
    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 52));
        // Cancelling makes OkHttp fail the call or the body read with an IOException. That failure
        // reaches the completer as an exception.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The completer is passed to startDownload, and the object it returns serves only as a
        // debug tag for the future.
        return CallbackToFutureAdapter.getFuture(callback -> startDownload(callback));
    }

    private Object startDownload(final CallbackToFutureAdapter.Completer callback) {
        // Turns the download outcome into the future's result: success on a finished write, or the
        // IOException otherwise. download calls it once on each exit path.
        Callback callBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.set(Result.success());
            }
        };
        Data data = getInputData();
        String url = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 17));
        String fileDir = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        // Defaults when a key is absent: not visible, icon and notification id 1, task id -1, and
        // open true.
        boolean isVisible = data.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 55), false);
        int smallIcon = data.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 221), 1);
        int id = data.getInt(HexDecryptUtils.decrypt(new byte[]{}, 182), 1);
        long taskId = data.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 56), -1);
        boolean open = data.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 217), true);
        String name = data.getString( HexDecryptUtils.decrypt(new byte[]{}, 77));
        String sbjName = data.getString( HexDecryptUtils.decrypt(new byte[]{}, 90));
        download(url, fileDir, taskId, name, sbjName, isVisible, open, smallIcon, id, callBack);
        return callBack;
    }

    public void download(String url, String fileDir, long taskId, String name, String sbjName, boolean isVisible, boolean open,
                            int smallIcon, int notificationId, Callback callback) {
        // Plain string concatenation, so no separator is inserted between fileDir and the suffix.
        final File file = new File(fileDir + HexDecryptUtils.decrypt(new byte[]{}, 64));
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 64) + file.getPath());
        try {
            // An existing regular file is reopened and its length becomes the resume offset. A
            // missing file or a directory starts from 0.
            if (file.exists() && !file.isDirectory()) {
                outputFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 230));
                fileLength = outputFile.length();
            } else {
                fileLength = 0;
            }
        } catch (FileNotFoundException e) {
            // Local file errors fail the work before any request is made, so no call object exists
            // to pass.
            callback.onFailure(null, e);
            return;
        } catch (IOException e) {
            callback.onFailure(null, e);
            return;
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 6) + fileLength);
        httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The header value embeds fileLength, the offset already written, between two fixed pieces
        // of text.
        String range = HexDecryptUtils.decrypt(new byte[]{}, 148) + fileLength + Base64DecryptUtils.decrypt(new byte[]{}, 36);
        builder.addHeader(Base64DecryptUtils.decrypt(new byte[]{}, 146), range);
        final Request request = builder.build();
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_ERROR, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                long sum;
                int code = response.code();
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 206) + code);
                // 206 is accepted at any offset, but 200 only when nothing is on disk. A full-body
                // 200 written at a nonzero offset would duplicate the earlier bytes, so that case
                // falls to the error branch.
                if (code == 206 || (code == 200 && fileLength == 0)) { //支持断点续传
                    try {
                        long total = response.body().contentLength();
                        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 20) + total);
                        saveRecord(isVisible, name, sbjName, smallIcon, notificationId, url);
                        postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_STARTING, 0, (int) (total * 1f / total * 100f)));
                        is = response.body().byteStream();
                        // Only reached on a fresh download. On a resume the file was already
                        // opened before the request.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 157));
                        }
                        sum = fileLength;
                        // This response's content length covers only the remainder. For example,
                        // 4000 bytes on disk plus 6000 remaining gives 10000, so after a first
                        // 2048-byte read sum is 6048 and progress is 60.
                        final long totalLength = sum + total;
                        outputFile.seek(sum);
                        while ((len = is.read(buf)) != -1) {
                            sum += len;
                            outputFile.write(buf, 0, len);
                            final int progress = (int) (sum * 1f / totalLength * 100f);
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                long downloadPoint = outputFile.getFilePointer();
                                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 98) + progress);
                                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 13) + downloadPoint);
                                // Updates the visible notification with the new percentage. It
                                // does nothing when the notification is hidden.
                                removeRecord(progress, url, isVisible);
                                postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_RUNNING, progress, downloadPoint));
                            }
                        }
                        // The completion handling and COMPLETE event come before the future is
                        // settled, so both happen even if the work is then considered finished.
                        onDownloadDone(file.getPath(), url, isVisible, open);
                        postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_COMPLETE, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_ERROR, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                        return;
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // Any other status fails the work, with the response message wrapped in an
                    // IOException.
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 8) + body.toString());
                    }
                    IOException e = new IOException(response.message());
                    postProgress(new ProgressEvent(taskId, ProgressEvent.TYPE_ERROR, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /**
     * Listeners registered on the default EventBus receive every status change for every task.
     */
    public void postProgress(ProgressEvent ev) {
        EventBus.getDefault().post(ev);
    }

    public final void removeRecord(int progress, String url, boolean isVisible) {
        if (isVisible) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    public final void saveRecord(boolean visible, String channelId, String channelName, int smallIcon,
                            int notifyId, String url) {
        if (visible) {
            NotificationHelper.getInstance(getApplicationContext()).show(channelId, channelName, url, smallIcon, notifyId);
        }
    }

    public final void onDownloadDone(String fileDir, String url, boolean isVisible, boolean open) {
        final File file = new File(fileDir);
        if (isVisible) {
            NotificationHelper.getInstance(getApplicationContext()).showComplete(file, url);
        }
        // Records the finished file path together with the URL in preferences before the optional
        // open.
        PrefsUtils.putString3(HexDecryptUtils.decrypt(new byte[]{}, 139), url, fileDir);
        if (open) {
            FileIntentUtils.openFile(getApplicationContext(), file);
        }
    }

}
