/*
 * Thin layer over the HttpClientManager singleton: its constructor forces that client to be built,
 * and every request method passes the work on to it. The synchronous methods block the caller.
 * postAsync runs postJson on a TaskExecutor thread and then delivers the result on the main thread
 * through MainThreadRunner.
 */
package app.core.sdk.dispatch.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.util.Log;

import task.TaskExecutor;
import app.core.storage.MainThreadRunner;

import java.util.Map;

public class HttpManager {

    public HttpManager() {
        new HttpConfig();
        initClient();
    }

    public interface ResultCallback {
        void onResult(HttpResult result);
    }

    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Any exception from the manager turns into a default HttpResult (code 500, empty body), so
     * this method never throws.
     */
    public HttpResult getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    public HttpResult postString(String url, String data) {
        return execute(url, RequestBody.create(MediaType.parse(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 74)), data));
    }

    public HttpResult postJson(String url, String json) {
        return execute(url, RequestBody.create(MediaType.parse(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 7)), json));
    }

    /**
     * Logs the URL and body, then posts through executeForString, so the reply is always read as
     * text.
     */
    public final HttpResult execute(String url, RequestBody body) {
        Log.i(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 165),
                com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 120) + url
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 5) + body.toString());
        return HttpClientManager.getInstance().executeForString(url, body);
    }

    public void postAsync(final String url, final String json, final ResultCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, where postJson blocks until the reply or a failure.
                final HttpResult result = postJson(url, json);

                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still sends the request; only the delivery is skipped.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * getInstance builds the shared client on first use.
     */
    public final void initClient() {
        HttpClientManager.getInstance();
    }


}
