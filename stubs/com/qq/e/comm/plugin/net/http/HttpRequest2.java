// Stand-in for the ad SDK's HTTP request: URL, method, body and headers.
package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest2 {
    public enum HttpMethod {
        GET
    }

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest2(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
