package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.utils.AppValues;
import com.sun.net.httpserver.HttpServer;
import com.ze.ad.AdSlotController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import celb.work.SKUPlayerAcitvity;


@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    public HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        PayTests.startGame();
        // the order check's answer, under the labels checkOrderId reads: the order is paid
        JSONObject data = new JSONObject().put("h41", 1).put("b200", "h151");
        final byte[] body = new JSONObject().put("b196", 1).put("h105", "h245").put("h100", 1)
                .put("h178", data.toString()).toString().getBytes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // the server host comes from the app's config, as ConfigManager sets it
        AppValues.setServerHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    public TrackingConfig paid(String orderId) {
        TrackingConfig result = new TrackingConfig();
        result.setUserId(orderId);
        result.setErrorCode(0);
        result.setPayCode(1);
        return result;
    }

    @Test
    public void paidResultIsCheckedWithTheServerAndStoredUnshipped() throws Exception {
        AdSlotController plugin = PayManager.getManager().findPlugin(11);
        // only a test pays: it hands the plugin an order as a billing SDK whose order went through
        plugin.loadAd(SKUPlayerAcitvity.sInstance, paid("P-1"));
        // the plugin's pay type, 11, puts the order id in its cache
        assertTrue(ReportManager.getInstance().cacheContains("b253", "P-1"));

        TrackingConfig stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.getOrderState() != 0); i++) {
            Thread.sleep(50);
            stored = ReportManager.getInstance().findRecord("P-1");
        }
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("/h148"));
        assertEquals(0, stored.getOrderState());
        assertEquals(1, stored.getPayCode());
    }

    @Test
    public void emptyOrderIdIsNotChecked() throws Exception {
        PayManager.getManager().findPlugin(11).loadAd(SKUPlayerAcitvity.sInstance, paid(""));
        Thread.sleep(500);
        assertTrue(requests.isEmpty());
        assertNull(ReportManager.getInstance().findRecord(""));
    }
}
