// Stand-in for the ad SDK's plain HTTP request with an optional body.
package com.qq.e.comm.plugin.net.http;

public class BaseHttpRequest extends HttpRequest2 {
    private final byte[] body;

    public BaseHttpRequest(String url, HttpMethod method, byte[] body) {
        super(url, method);
        this.body = body;
    }
}
