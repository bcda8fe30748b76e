package app.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpThroughUrlConnectionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A response with a content object under "data" (code, message and sub-code keys are hidden: b251...). */
    static class Reply extends BaseResponseData {
        JSONObject data;

        Reply(String json) throws JSONException {
            super(json);
        }

        @Override
        public void parseData(JSONObject root) {
            data = root.optJSONObject("data");
        }

        @Override
        public boolean hasContent() {
            return data != null;
        }
    }

    /** A request shaped like the ad request: POSTs one form param to the url it is made with. */
    static class FormRequest extends BaseNetworkRequest<Reply> {
        FormRequest(String url) {
            super(url);
        }

        @Override
        public HttpRequest createRequest() {
            HttpRequest request = HttpRequest.a(adUnitId);
            request.a(HttpRequest.Method.POST);
            request.b("slot", "banner");
            return request;
        }

        @Override
        public Reply parseResponse(String body) {
            try {
                return new Reply(body);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public String getTag() {
            return "FormRequest";
        }
    }

    @Test
    public void requestStopsAtTheHiddenMethodName() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
            // The method name is a label ("h152"), which HttpURLConnection refuses before connecting.
            HttpRequest get = HttpRequest.a(url);
            assertNull(new HttpExecutorImpl().execute(get));

            ApiResult<Reply> result = new FormRequest(url).executeSimple(context, "partner", "key");
            assertSame(Error.NULL_RESPONSE, result.getError());
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }

    private static HttpExecutor replying(final String body, final List<HttpRequest> sent) {
        return request -> {
            sent.add(request);
            return new HttpResponse(200, "OK", body.length(), new ByteArrayInputStream(body.getBytes()));
        };
    }

    @Test
    public void responsesGiveValueOrErrorKind() {
        List<HttpRequest> sent = new ArrayList<>();
        FormRequest request = new FormRequest("http://127.0.0.1/ads");

        ApiResult<Reply> ok = request.executeRequest(replying("{\"b251\":0,\"data\":{}}", sent), context, "partner", "key");
        assertTrue(ok.isSuccess());
        assertEquals(0, ok.getValue().code);
        // Sent as a signed form: own param, request id, token and signature.
        List<String> keys = new ArrayList<>();
        for (HeaderPair pair : sent.get(0).f()) {
            keys.add(pair.getKey());
        }
        assertEquals("[slot, h40, b84, b140]", keys.toString());
        assertEquals("partner", sent.get(0).f().get(2).getValue());

        assertSame(Error.SERVER, request.executeRequest(replying("{\"b251\":3}", sent), context, "p", "k").getError());
        assertSame(Error.NO_CONTENT, request.executeRequest(replying("{\"b251\":0}", sent), context, "p", "k").getError());
        assertSame(Error.INVALID_RESPONSE, request.executeRequest(replying("not json", sent), context, "p", "k").getError());
        HttpExecutor failing = r -> {
            throw new IllegalStateException("down");
        };
        assertSame(Error.EXCEPTION, request.executeRequest(failing, context, "p", "k").getError());
    }
}
