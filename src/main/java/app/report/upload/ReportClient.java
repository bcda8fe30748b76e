/*
 * Builds signed requests to a reporting server and turns the replies into a base URL, a token and
 * a region. Both sendRequest and the background thread in reportEvent gather the app key, package
 * name, channel, a millisecond timestamp, the caller's data and a channel id into a map. They sign
 * it with signParams, serialize it with toJson, encode it with StringCodec and append it to a URL
 * for an HTTP GET. sendRequest returns the parsed fields in a ReportResponse, which requestSync
 * and requestAsync hand on; reportEvent instead passes them to the static ReportListener set by
 * setListener.
 */
package app.report.upload;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.core.storage.MmkvStore;
import app.core.storage.Md5Util;
import app.core.storage.Logger;
import app.core.storage.StringCodec;
import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;
import task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for managing report-related operations, such as sending requests, parsing responses, and reporting data.
 */
public class ReportClient {

    /**
     * Sends a synchronous request to the reporting server.
     *
     * @param data The data to be sent in the request.
     * @return A ReportResponse object containing the server's response.
     * @throws JSONException If there is an error parsing the response JSON.
     */
    public static ReportResponse requestSync(String data) throws JSONException {
        // Runs on the calling thread and blocks for the whole HTTP round trip, so it belongs on a
        // worker thread, as requestAsync arranges.
        return sendRequest(data);
    }

    /**
     * Shared by all callers; setListener writes it and the thread started by reportEvent reads it
     * through getListener after a successful reply, so it has to be set before that reply arrives.
     */
    public static ReportListener reportListener;

    /**
     * Gets the current report listener.
     *
     * @return The current ReportListener, or null if not set.
     */
    public static ReportListener getListener() {
        return reportListener;
    }

    /**
     * Sends an asynchronous request to the reporting server.
     *
     * @param data     The data to be sent in the request.
     * @param callback The callback to handle the response.
     */
    public static void requestAsync(String data, final ResponseCallback callback) {
        // The request runs on the TaskExecutor, and the callback is invoked on that worker thread,
        // not on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportResponse response = null;
                try {
                    response = requestSync(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(response);
            }
        });
    }

    /**
     * Checks if the report feature is enabled.
     *
     * @return Always true.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Callback interface for handling asynchronous response results.
     */
    public interface ResponseCallback {
        /**
         * Called when the response result is received.
         *
         * @param response The ReportResponse object, or null if parsing failed.
         */
        void onResult(ReportResponse response);
    }

    /**
     * Listener interface for handling report events.
     */
    public interface ReportListener {
        /**
         * Called when a report event occurs.
         *
         * @param region  The region value from the response.
         * @param baseUrl The base URL value from the response.
         * @param token   The token value from the response.
         */
        void onReport(String region, String baseUrl, String token);
    }

    /**
     * Sets the report listener for handling report events.
     *
     * @param listener The ReportListener to set.
     */
    public static void setListener(ReportListener listener) {
        ReportClient.reportListener = listener;
    }

    /**
     * Sends an asynchronous report event.
     *
     * @param data The data to be reported.
     */
    public static void reportEvent(String data) {
        // An empty string returns at once without starting a thread; a null argument fails here,
        // on the caller's thread.
        if (data.length() > 0) {
            // Each call starts a new Thread of its own, unlike requestAsync, which goes through
            // TaskExecutor.
            Thread reportThread = new Thread() {
                @Override
                public void run() {
                    try {
                        String url = AppValues.buildUrl(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 234));
                        HashMap<String, String> body = new HashMap<>();
                        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), AppValues.getAppKey());
                        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), AppValues.getPackageName());
                        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), AppValues.getChannel());
                        // The millisecond timestamp makes the body, and so the signature, differ
                        // on each call.
                        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), String.valueOf(System.currentTimeMillis()));
                        // Here data is still the method argument; the local declared further down
                        // shadows it only from its own declaration on.
                        body.put(HexDecryptUtils.decrypt(new byte[]{}, 153), data);
                        // A non-empty value saved in MmkvStore wins; otherwise
                        // AppValues.getChannelId() is sent instead, so only one of the two puts
                        // below runs.
                        String ch = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 133), "");
                        if (!TextUtils.isEmpty(ch)) {
                            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), ch);
                        } else {
                            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), AppValues.getChannelId());
                        }

                        //signature
                        signParams(body);
                        // signParams has already stored an MD5 hex digest in body; it is read
                        // back, upper-cased and put into body, so the signature travels inside the
                        // JSON. Every field must be in body before signParams runs, since later
                        // additions are not covered by the digest.
                        String sign = body.get(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                        sign = sign.toUpperCase();
                        body.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), sign);

                        String json = toJson(body);
                        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 198) + json);

                        // From here data names the StringCodec-encoded JSON, which is appended
                        // directly to url.
                        String data = StringCodec.encode(json);
                        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 109) + data);
                        String fullUrl = url + data;
                        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 215) + fullUrl);
                        // A blocking GET, which is why this work sits on its own thread.
                        HttpResult result = new HttpManager().get(fullUrl);

                        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 26) + result.toString());
                        // Any status other than 200, or an empty body, ends the thread without
                        // calling the listener.
                        if (result.getCode() == 200) {
                            String s = result.getBody();
                            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 107) + s);
                            if (s.length() > 0) {
                                JSONObject jsonObject = new JSONObject(s);

                                // 获取各个参数并处理
                                String defaultBaseUrl = HexDecryptUtils.decrypt(new byte[]{}, 54);
                                String defaultToken = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                                String defaultRegion = Base64DecryptUtils.decrypt(new byte[]{}, 82);

                                // Each field falls back to its default when the reply lacks it, so
                                // the listener gets a value for all three, unlike sendRequest,
                                // which leaves absent fields at their ReportResponse defaults. The
                                // listener is then called on this background thread.
                                String baseUrl = jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 206)) ? jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 74)) : defaultBaseUrl;
                                String token = jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 196)) ? jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 187)) : defaultToken;
                                String region = jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 191)) ? jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 108)) : defaultRegion;

                                // 执行报告监听器的回调
                                ReportClient.getListener().onReport(region, baseUrl, token);
                            }

                        }

                    } catch (JSONException e) {
                        // A reply body that is not valid JSON ends the thread here after printing
                        // the trace; the listener is not called.
                        e.printStackTrace();
                    }

                }
            };
            reportThread.start();
        }
    }

    /**
     * Holds the parsed reply; baseUrl and token stay null and region keeps its default unless
     * sendRequest finds the matching field.
     */
    public static class ReportResponse {
        public String baseUrl;
        public String token;
        public String region = Base64DecryptUtils.decrypt(new byte[]{}, 60);
    }

    public static String toJson(Map<String, ?> dic) {
        // The resulting JSON key order is not sorted; only signParams sorts keys, and only for the
        // digest.
        JSONObject siginData = new JSONObject(dic);
        return siginData.toString();
    }

    /**
     * Unlike reportEvent, this runs on the caller's thread and returns the reply rather than
     * notifying the listener; a JSONException from a malformed body reaches the caller.
     */
    public static ReportResponse sendRequest(String data) throws JSONException {
        // Created first so a non-200 status or empty body still returns a response with default
        // fields rather than null.
        ReportResponse response = new ReportResponse();
        String url = AppValues.buildUrl(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 205));

        HashMap<String, String> body = new HashMap<>();
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 130), AppValues.getAppKey());
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 199), AppValues.getPackageName());
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 96), AppValues.getChannel());
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 52), String.valueOf(System.currentTimeMillis()));
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 233), data);
        // Same channel rule as reportEvent: a non-empty stored value, else
        // AppValues.getChannelId().
        String ch = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 226), "");
        if (!TextUtils.isEmpty(ch)) {
            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), ch);
        } else {
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 192), AppValues.getChannelId());
        }

        // Signing must follow every body.put above and precede toJson, since the digest covers
        // only entries present when it is computed.
        signParams(body);
        String sign = body.get(HexDecryptUtils.decrypt(new byte[]{}, 97));
        sign = sign.toUpperCase();
        body.put(HexDecryptUtils.decrypt(new byte[]{}, 204), sign);

        String json = toJson(body);
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 74) + json);

        // The encoded JSON is appended to url with no separator, so url must already end where the
        // payload belongs.
        String data1 = StringCodec.encode(json);
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 103) + data1);
        String fullUrl = url + data1;
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 219) + fullUrl);
        HttpResult result = new HttpManager().get(fullUrl);

        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 134) + result.toString());
        if (result.getCode() == 200) {
            String s = result.getBody();
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 213) + s);
            if (s.length() > 0) {
                JSONObject jsonObject = new JSONObject(s);
                // Each field is copied only when present, so a partial reply keeps the defaults
                // for the rest.
                if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
                    response.baseUrl = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 80));
                }
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                    response.token = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 86));
                }
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                    response.region = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                }
            }
        }
        return response;
    }

    public static void signParams(HashMap<String, String> dic) {
        StringBuffer str = new StringBuffer();
        // Copying into a TreeMap sorts entries by key in natural String order, so the digest does
        // not depend on HashMap iteration order.
        TreeMap<String, String> m = new TreeMap<String, String>(dic);
        for (Map.Entry<String, String> entry : m.entrySet()) {
            // Null or empty values are skipped; for example, with {b=2, a=1, c=} the loop emits a,
            // then b, and skips c.
            if (entry.getValue() == null || entry.getValue().length() <= 0) {
                continue;
            }
            // this key is left out of the signed string
            if (HexDecryptUtils.decrypt(new byte[]{}, 96).equals(entry.getKey())) {
                continue;
            }
            // Each kept entry adds its key, a separator, its value and a second separator, so the
            // example yields a, sep, 1, sep2, b, sep, 2, sep2.
            str.append(entry.getKey());
            str.append(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            str.append(entry.getValue());
            str.append(HexDecryptUtils.decrypt(new byte[]{}, 120));
        }
        // After all pairs, a fixed suffix and then AppValues.getSignSecret() close the string; the
        // secret is part of the hashed text but is never added to dic.
        str.append(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        str.append(AppValues.getSignSecret());

        // Md5Util.digestHex turns the string into a hex digest that callers upper-case afterwards;
        // it is written into the caller's map, which is modified in place.
        String sign = Md5Util.digestHex(str.toString());
        dic.put(HexDecryptUtils.decrypt(new byte[]{}, 31), sign);
    }

}
