package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.NetworkCallback;
import com.qq.e.comm.plugin.net.NetworkManager;
import com.qq.e.comm.plugin.net.PrioritizedRequest.RequestPriority;
import com.qq.e.comm.plugin.net.http.BaseHttpRequest;
import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;

import java.util.Map;

/**
 * Helper methods for making network requests.
 */
public class HttpHelper {

    /**
     * Makes a high priority request; only a default logging callback is notified on completion.
     */
    public static void request(String url) {
        request(url, true, null);
    }

    /**
     * Makes a request; only a default logging callback is notified on completion.
     */
    public static void request(String url, boolean highPriority) {
        request(url, highPriority, null);
    }

    /**
     * Makes a request that will notify the specified callback on completion.
     */
    public static void request(String url, boolean highPriority, NetworkCallback callback) {
        request(url, highPriority, null, callback);
    }

    /**
     * Makes a request that will notify the specified callback on completion.
     */
    public static void request(final String url, boolean highPriority, Map<String, String> headers,
                               final NetworkCallback callback) {
        if (TextUtils.isEmpty(url)) {
            DebugLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 158));
            return;
        }
        DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 190) + url);
        HttpRequest2 httpRequest = new BaseHttpRequest(url, HttpRequest2.HttpMethod.GET, null);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpRequest.addHeader(header.getKey(), header.getValue());
            }
        }
        String resp = DebugLog.readResponse(httpRequest);
        DebugLog.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 31), resp);
        NetworkManager.getInstance().send(httpRequest, highPriority ? RequestPriority.High
                : RequestPriority.Low, callback == null ? new NetworkCallback() {
            @Override
            public void onResponse(HttpRequest2 req, HttpResponse resp) {
                DebugLog.d(HexDecryptUtils.decrypt(new byte[]{}, 5) + url
                        + Base64DecryptUtils.decrypt(new byte[]{}, 199) + resp.getStatusCode());
            }

            @Override
            public void onFailure(Exception e) {
                DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 155) + url
                        + Base64DecryptUtils.decrypt(new byte[]{}, 120) + e.getMessage());
            }
        } : callback);
    }

}
