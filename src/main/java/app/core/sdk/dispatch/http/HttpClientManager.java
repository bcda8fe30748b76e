/*
 * Holds one process-wide OkHttp client and runs GET and POST requests on it, packing each reply's
 * status code, message and body into an HttpResult. getInstance builds the single instance lazily,
 * and its constructor reads timeouts from a fresh HttpConfig and turns proxies off. The
 * synchronous methods block the calling thread and always return a result, keeping HttpResult's
 * defaults when the call throws. requestAsync hands its result to a callback instead. Both GET
 * paths share buildUrl to append query parameters.
 */
package app.core.sdk.dispatch.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.storage.Logger;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    /**
     * Only its three timeouts are read, once, when the client is built, so later changes to this
     * object do not reach client.
     */
    public HttpConfig config;
    /**
     * Shared by every request made through this instance, so OkHttp can reuse pooled connections
     * across calls.
     */
    public OkHttpClient client;
    public static HttpClientManager instance;
    /**
     * Guards creation of instance in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();

    public static String TAG = "HttpClientManager";

    public HttpClientManager() {
        try {
            config = new HttpConfig(); // 全局配置，超时时间默认60秒
            OkHttpClient.Builder builder = new OkHttpClient.Builder(); // 构建者模式
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes the client connect directly and ignore any system proxy
            // setting.
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {

        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Set by requestAsync on a network failure, which keeps it apart from real HTTP statuses and
     * from HttpResult's default of 500.
     */
    public static int ERROR_CODE = -1;

    /**
     * Checks instance once without the lock so calls after creation never lock, then again under
     * the lock so two racing first callers cannot both build a manager.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }


    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Blocks until the response arrives. If the call throws, the trace is printed and the result
     * keeps its defaults (code 500, empty body and message), so callers must check the code rather
     * than expect an exception.
     */
    public HttpResult getWithParams(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, params));

        builder.get();
        Request request = builder.build();

        HttpResult result = new HttpResult();

        try{
            Response response = this.client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // string() reads the whole reply body into memory.
            result.setBody(response.body().string());
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends each map entry as separator, key, separator, value, in the map's iteration order,
     * with no encoding of keys or values. A null or empty map returns url unchanged. Only the
     * first entry can get a different leading separator, and only when url lacks the marker tested
     * on the next line. Otherwise every entry, the first included, gets the ordinary one.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first && !url.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 130))) {
                builder.append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 197)).append(entry.getKey()).append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 148))
                        .append(entry.getValue());
                first = false;
                continue;
            }
            builder.append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 69)).append(entry.getKey()).append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 159))
                    .append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Queues a GET on OkHttp's dispatcher and returns at once, so the callback runs on an OkHttp
     * background thread and not the caller's. tag is attached through Request.Builder.tag. If
     * building the request throws, for example on a malformed url, the trace is printed and the
     * callback is never called.
     */
    public void requestAsync(String url, Map<String, String> params, final HttpManager.ResultCallback callback, String tag) {

        try {

            Request.Builder builder = new Request.Builder();
            builder.url(buildUrl(url, params));
            builder.tag(tag);
            builder.get();
            Request request = builder.build();
            final HttpResult result = new HttpResult();

            this.client.newCall(request).enqueue(new Callback(){
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.d(HttpClientManager.getTag(), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 82) + response.toString());
                    // With no callback the reply body is never read.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.d(HttpClientManager.getTag(), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 35) + e.toString());
                    if (callback != null) {
                        // A failure gives code -1 and the exception's message, and body stays
                        // empty.
                        result.setCode(ERROR_CODE);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts data with the media type built on the next line and reads the reply as text.
     */
    public HttpResult postString(String url, String data) {
        return executeForString(url,
                RequestBody.create(MediaType.parse(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 136)), data));
    }



    /**
     * Same request shape as postBytes, but the reply goes through executeForBytes, so getBytes
     * holds the payload and body stays empty.
     */
    public HttpResult postBytesRaw(String url, byte[] bytes) {
        return executeForBytes(url,
                RequestBody.create(MediaType.parse(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 184)), bytes));
    }

    /**
     * Posts raw bytes but reads the reply back as a string.
     */
    public HttpResult postBytes(String url, byte[] bytes) {
        return executeForString(url,
                RequestBody.create(MediaType.parse(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 17)), bytes));
    }

    /**
     * Blocking POST that first logs the URL and the body object. On an exception only the message
     * is logged, and the default result with code 500 is returned.
     */
    public HttpResult executeForString(String url, RequestBody body) {
        Logger.d(TAG, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 94) + url
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 0) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult result = new HttpResult();

        try{
            Response response = this.client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        }catch (Exception e){
            Logger.i(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Works like executeForString but stores the reply through bytes(), leaving body at its empty
     * default. On failure bytes stays null.
     */
    public HttpResult executeForBytes(String url, RequestBody body) {
        Logger.d(TAG, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 113) + url
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 227) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult result = new HttpResult();

        try{
            Response response = this.client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBytes(response.body().bytes());
        }catch (Exception e){

            Logger.i(TAG, e.getMessage());
        }
        return result;
    }

}
