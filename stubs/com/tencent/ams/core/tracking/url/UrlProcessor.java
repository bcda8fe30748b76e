// Stand-in for an outside tracking-URL processor: hands each URL back unchanged.
package com.tencent.ams.core.tracking.url;

import android.content.Context;

public class UrlProcessor {
    private static final UrlProcessor INSTANCE = new UrlProcessor();

    public static UrlProcessor getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String config) {
    }

    public String process(String url) {
        return url;
    }
}
