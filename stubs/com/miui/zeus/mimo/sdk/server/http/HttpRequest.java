// Stand-in for the ad SDK's HTTP request (server.http.HttpRequest): holds the url, method, headers and form params.
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.network.http.HeaderPair;

public class HttpRequest {

    public enum Method { GET, POST }

    private final String url;
    private Method method = Method.GET;
    private final List<HeaderPair> headers = new ArrayList<>();
    private final List<HeaderPair> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    // Adds a header.
    public void a(String name, String value) {
        headers.add(new HeaderPair(name, value));
    }

    // Adds a form param.
    public void b(String name, String value) {
        params.add(new HeaderPair(name, value));
    }

    public String a() {
        return url;
    }

    public List<HeaderPair> b() {
        return headers;
    }

    // Method name, the first part signed.
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    // Path of the url, the second part signed.
    public String e() {
        return Uri.parse(url).getPath();
    }

    public List<HeaderPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
