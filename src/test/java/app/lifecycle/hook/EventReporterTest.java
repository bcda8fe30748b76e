package app.lifecycle.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.EventStoreTest;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void reportLevelStagesEachLevelOnceThroughTheGameAnalytics() {
        // the start staged levels 0 (attach) and 1 (create)
        assertEquals(1, EventReporter.level);
        int before = EventStoreTest.eventNumber();

        EventReporter.reportLevel(2);
        EventReporter.reportLevel(2);
        EventReporter.reportLevel(1);

        assertEquals(2, EventReporter.level);
        // one event went on: talmetec EventReporter -> TrackerDispatcher -> AnalyticsBridge -> SessionTracker
        assertEquals(before + 1, EventStoreTest.eventNumber());
    }

    @Test
    public void requestConfigPostsToTheCallersUrlAndHandsBackTheBodyOrEmpty() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] reply = "{\"mode\":1}".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/config") ? 200 : 503, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String[] got = new String[2];
            EventReporter.requestConfig(base + "/config", json -> got[0] = json);
            EventReporter.requestConfig(base + "/down", json -> got[1] = json);
            EventStoreTest.await(() -> got[0] != null && got[1] != null);

            assertEquals("{\"mode\":1}", got[0]);
            assertEquals("", got[1]);
            assertEquals(2, seen.size());
            assertTrue(seen.contains("POST /config"));
        } finally {
            server.stop(0);
        }
    }
}
