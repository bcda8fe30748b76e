package app.core.sdk.dispatch.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpThroughOkHttpTest {

    private HttpServer server;
    private String base;
    /** Each request seen: method, path and query, content type, body. */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(body));
            byte[] reply = exchange.getRequestMethod().equals("GET") ? "hello".getBytes() : body;
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static HttpResult await(HttpResult[] slot) throws InterruptedException {
        for (int i = 0; i < 1000 && slot[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return slot[0];
    }

    @Test
    public void requestsReachServerAndReturnStatusAndBody() {
        HttpManager manager = new HttpManager();
        HttpResult get = manager.get(base + "/config");
        assertEquals(201, get.getCode());
        assertEquals("hello", get.getBody());

        HttpResult post = manager.postJson(base + "/report", "{\"a\":1}");
        assertEquals(201, post.getCode());
        assertEquals("{\"a\":1}", post.getBody());

        HttpClientManager client = HttpClientManager.getInstance();
        assertEquals("data", client.postBytes(base + "/bytes", "data".getBytes()).getBody());
        assertArrayEquals("raw".getBytes(), client.postBytesRaw(base + "/raw", "raw".getBytes()).getBytes());

        // Media types are hidden strings: OkHttp cannot parse the labels and sends no content type.
        assertEquals("GET /config null ", seen.get(0));
        assertEquals("POST /report null {\"a\":1}", seen.get(1));
    }

    @Test
    public void queryParametersFollowTheHiddenSeparators() {
        HttpResult result = HttpClientManager.getInstance()
                .getWithParams(base + "/city", Collections.singletonMap("id", "7"));
        assertEquals(201, result.getCode());
        // No "?" label in the url: the first parameter comes once, after the first-separator label.
        assertEquals("GET /cityh197idh1487 null ", seen.get(0));
    }

    @Test
    public void asyncResultsArrive() throws Exception {
        final HttpResult[] posted = new HttpResult[1];
        final boolean[] onMain = new boolean[1];
        new HttpManager().postAsync(base + "/event", "{}", result -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            posted[0] = result;
        });
        assertEquals("{}", await(posted).getBody());
        assertTrue(onMain[0]);

        // requestAsync answers on OkHttp's thread, as written.
        final HttpResult[] got = new HttpResult[1];
        HttpClientManager.getInstance().requestAsync(base + "/ip", null, result -> got[0] = result, "tag");
        assertEquals(201, await(got).getCode());
        assertEquals("hello", got[0].getBody());
    }

    @Test
    public void closedPortGivesErrorResults() throws Exception {
        String url;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/x";
        }
        HttpResult sync = HttpClientManager.getInstance().get(url);
        assertEquals(500, sync.getCode());
        assertEquals("", sync.getBody());
        HttpResult post = HttpClientManager.getInstance().postString(url, "x");
        assertEquals(500, post.getCode());

        final HttpResult[] async = new HttpResult[1];
        HttpClientManager.getInstance().requestAsync(url, null, result -> async[0] = result, "tag");
        assertEquals(HttpClientManager.ERROR_CODE, await(async).getCode());
        assertTrue(async[0].getMessage().length() > 0);
    }
}
