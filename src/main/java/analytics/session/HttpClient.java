package analytics.session;

import java.io.IOException;

import app.core.sdk.dispatch.http.HttpClientManager;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a compressed batch of events through the SDK's HTTP client.
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public Response post(String url, byte[] data) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), data));
        return HttpClientManager.getInstance().client.newCall(builder.build()).execute();
    }
}
