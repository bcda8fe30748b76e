package app.download.callback;

import app.ad.util.Logger;
import app.ad.util.Md5Util;
import app.ad.util.StorageDirs;
import app.ad.util.ThreadPools;
import device.id.reflect.DeviceInfoUtils;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * One ad's app download: fetches the APK into the app's files and installs it. The listener hears
 * {@code onDownloadCanceled} when the download starts, {@code onDownloadFailed(task, path)} when the file is
 * complete and {@code onDownloadError} when it fails, the meanings {@link AppConfig} gives them.
 */
public class EventMessage {
    public static final int STATUS_DONE = 8;

    public final Context context;
    public SplashAdRenderer listener;
    public volatile boolean started;
    public volatile boolean finished;
    public volatile int status;
    public volatile String filePath;

    public EventMessage(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(SplashAdRenderer listener) {
        this.listener = listener;
    }

    public void startDownload(final String url, final String packageName) {
        started = true;
        if (listener != null) {
            listener.onDownloadCanceled(this);
        }
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                download(url, packageName);
            }
        });
    }

    // The file is named as AdClickHandler.removeCachedFile finds it once the app is installed.
    public final void download(String url, String packageName) {
        String path = StorageDirs.getExternalDirPath(context) + HexDecryptUtils.decrypt(new byte[]{}, 201) + Md5Util.md5(url) + HexDecryptUtils.decrypt(new byte[]{}, 29);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            filePath = path;
            status = STATUS_DONE;
            if (listener != null) {
                listener.onDownloadFailed(this, path);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("EventMessage", "download " + packageName, e);
            fail(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final void fail(int code) {
        started = false;
        if (listener != null) {
            listener.onDownloadError(this, code);
        }
    }

    public void install() {
        DeviceInfoUtils.installApk(context, filePath);
    }
}
