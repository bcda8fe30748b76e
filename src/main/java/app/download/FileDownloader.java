/*
 * Downloads a URL to a local file path on a fixed pool of four worker threads and reports each
 * outcome through the notifyFailed and notifyCompleted methods it inherits. startDownload turns
 * away duplicate or ineligible requests, records the URL in the shared synchronized pendingUrls
 * set, then queues a DownloadTask. The task sends the request through executeWithRedirects,
 * streams the body to disk and removes the URL from pendingUrls after a copy attempt or on a
 * failed response. That set is the state shared between the calling thread and the workers, and a
 * URL can be requested again once it has been removed.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.util.Logger;
import app.ad.util.TimeUtils;
import app.io.IoUtils;
import app.ad.net.NetUtils;
import app.network.http.HttpExecutorImpl;
import app.network.http.HttpResponse;

/**
 * 文件下载工具类。
 */
public class FileDownloader extends app.download.DownloadTask {
    /**
     * Four threads, so at most four downloads run at once; further tasks wait in the executor's
     * queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Holds URLs that are queued or running; synchronized because startDownload adds from the
     * caller's thread while tasks remove from worker threads.
     */
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Three minutes in milliseconds, used as the timeout of every request.
     */
    public static final int TIMEOUT_MS = TimeUtils.ONE_MINUTE_MS * 3;

    public Context appContext;

    public FileDownloader(Context context) {
        // Keeps the application context, which is used only for the Wi-Fi check.
        appContext = context.getApplicationContext();
    }

    /**
     * 开始下载文件
     */
    @Override
    public void startDownload(String url, String filePathTo, boolean openAfterDownload, boolean wifiOnly) {
        // A URL already queued or running is dropped silently, with no callback.
        if (pendingUrls.contains(url)) {
            return;
        }
        // && binds tighter than ||, so this fails when Wi-Fi is required but absent, or when the
        // path is null or empty; wifiOnly=false with path "" still fails. The URL is not added to
        // pendingUrls here.
        if (wifiOnly && !NetUtils.isWifi(appContext) || TextUtils.isEmpty(filePathTo)) {
            notifyFailed(url, -1);
            return;
        }
        pendingUrls.add(url);
        // openAfterDownload becomes the task's notifyOnComplete flag, which is handed to
        // notifyCompleted.
        executor.execute(new DownloadTask(url, filePathTo, openAfterDownload));
    }

    /**
     * Inner class so each task can reach pendingUrls and the outer notify methods.
     */
    public class DownloadTask implements Runnable {
        public String url;
        public String filePath;
        public boolean notifyOnComplete;

        public DownloadTask(String url, String filePath, boolean notifyOnComplete) {
            this.url = url;
            this.filePath = filePath;
            this.notifyOnComplete = notifyOnComplete;
        }

        @Override
        public void run() {

            HttpResponse response = null;
            HttpExecutorImpl httpClient = new HttpExecutorImpl();

            // The response may be null, which goes to the failure branch below.
            response = httpClient.executeWithRedirects(HttpRequest.a(url), TIMEOUT_MS);

            if (response != null && response.isSuccess()) {
                InputStream input = response.getContent();
                if (input != null) {
                    FileOutputStream output = null;
                    try {
                        // API 26 and above copy with Files.copy, replacing any existing file;
                        // older versions write manually, and FileOutputStream also truncates an
                        // existing file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(input, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];

                            output = new FileOutputStream(filePath);
                            int len = 0;
                            // Copies chunk by chunk until read returns -1 at end of stream.
                            while (-1 != (len = input.read(buffer, 0, 1024))) {
                                output.write(buffer, 0, len);
                            }
                        }

                    } catch (Exception e) {
                        // Any copy error is logged and reported with -1; the return skips
                        // notifyCompleted, but the finally block still runs.
                        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 175),
                                HexDecryptUtils.decrypt(new byte[]{}, 71) + e.getMessage()
                                        + HexDecryptUtils.decrypt(new byte[]{}, 164) + url);
                        notifyFailed(url, -1);
                        return;
                    } finally {
                        // Both streams are closed on every outcome; output is still null on the
                        // Files.copy path.
                        IoUtils.closeQuietly(output);
                        IoUtils.closeQuietly(input);
                        if (pendingUrls != null && !pendingUrls.isEmpty()) {
                            pendingUrls.remove(url);
                        }
                    }
                }

                // Reached after a successful copy, or when the body stream is null and nothing was
                // written.
                notifyCompleted(url, notifyOnComplete);
            } else {
                // Logs one of three cases: no response, a status code only, or a status code with
                // its message.
                if (response == null) {
                    Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                            Base64DecryptUtils.decrypt(new byte[]{}, 251));
                } else {
                    if (TextUtils.isEmpty(response.getMessage())) {
                        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                                HexDecryptUtils.decrypt(new byte[]{}, 192) + response.getStatusCode()
                                        + Base64DecryptUtils.decrypt(new byte[]{}, 164) + url);
                    } else {
                        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                                HexDecryptUtils.decrypt(new byte[]{}, 70)
                                        + response.getStatusCode() + HexDecryptUtils.decrypt(new byte[]{}, 250)
                                        + response.getMessage() + HexDecryptUtils.decrypt(new byte[]{}, 36)
                                        + url);
                    }
                }
                // The URL is removed before the failure callback, so the callback may start the
                // same URL again.
                pendingUrls.remove(url);
                notifyFailed(url, -1);
            }
        }

    }
}
