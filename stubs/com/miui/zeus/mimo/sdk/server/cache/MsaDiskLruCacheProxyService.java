// Stand-in for the ad SDK's link to a system disk cache service (server.cache.MsaDiskLruCacheProxyService): no such service on this host, every call answers -1.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int a(String path) {
        return -1;
    }

    public int b(String path) {
        return -1;
    }
}
