// Stand-in for the ad SDK's network manager: the SDK's network stack is not here, so each request is reported as failed.
package com.qq.e.comm.plugin.net;

import android.util.Log;

import com.qq.e.comm.plugin.net.PrioritizedRequest.RequestPriority;
import com.qq.e.comm.plugin.net.http.HttpRequest2;

import java.io.IOException;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void send(HttpRequest2 request, RequestPriority priority, NetworkCallback callback) {
        Log.d("NetworkManager", priority + " " + request.getUrl());
        callback.onFailure(new IOException("no ad SDK network here: " + request.getUrl()));
    }
}
