package analytics.session;

import java.io.IOException;

import app.core.sdk.dispatch.http.HttpClientManager;
import network.HttpResponse;
import network.MediaTypes;
import network.QbSdkHelper;
import network.SurveyController;

/**
 * Posts a compressed batch of events through the SDK's HTTP client.
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public HttpResponse post(String url, byte[] data) throws IOException {
        SurveyController.Builder builder = new SurveyController.Builder();
        builder.url(url);
        builder.body(QbSdkHelper.create(MediaTypes.parse("application/octet-stream"), data));
        return HttpClientManager.getInstance().client.newCall(builder.build()).execute();
    }
}
