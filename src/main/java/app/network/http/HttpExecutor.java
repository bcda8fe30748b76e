/*
 * Contract for sending an HttpRequest and returning its HttpResponse.
 */
package app.network.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest httpRequest);
}
