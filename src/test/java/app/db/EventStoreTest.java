package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.dispatch.TrackerDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.session.SettingsManager;
import app.config.refresh.SessionTracker;
import app.core.storage.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    // The running number SessionTracker gives each event it takes.
    public static int eventNumber() {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 13), 0);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aGameEventReachesTheSessionStoreWhoseHiddenSqlSqliteRejects() {
        Application app = RuntimeEnvironment.getApplication();
        int before = eventNumber();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        // as com.talmetec.events.EventReporter sends it: TrackerDispatcher -> AnalyticsBridge plugin -> SessionTracker.trackEvent
        TrackerDispatcher.getInstance().event(app, "level_up", params);

        assertEquals(before + 1, eventNumber());
        // insertRecord opened the real database (named by a label) before SQLite refused the hidden insert
        Context session = SessionTracker.getInstance().context;
        assertTrue(session.getDatabasePath(HexDecryptUtils.decrypt(new byte[]{}, 113)).exists());
        // the count statement is a label too: queryCount takes its error value
        assertEquals(-1, EventStore.getInstance().queryCount());
    }

    @Test
    public void uploadEventPostsTheGzippedReportAndKeepsTheEventWhenThePostFails() throws Exception {
        List<byte[]> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(readAll(exchange.getRequestBody()));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // getFallbackId takes an upload URL kept in MMKV ahead of the built-in (hidden) one
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 59),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        List<String> kept = new CopyOnWriteArrayList<>();
        EventStore started = EventStore.getInstance();
        EventStore.instance = new EventStore() {
            @Override
            public void insertRecord(String key, String value) {
                kept.add(key + " " + value);
                super.insertRecord(key, value);
            }
        };
        try {
            HashMap<String, Object> task = new HashMap<>();
            task.put("level", 3);
            EventStore.getInstance().uploadEvent("level_up", task);
            await(() -> !kept.isEmpty());

            JSONObject report = new JSONObject(new String(SettingsManager.gunzip(bodies.get(0))));
            JSONArray tasks = report.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 254));
            assertEquals(3, tasks.getJSONObject(0).getInt("level"));
            assertEquals("level_up {\"level\":3}", kept.get(0));
        } finally {
            EventStore.instance = started;
            server.stop(0);
        }
    }

    @Test
    public void uploadRecordsReleasesItsFlagWhenTheBatchQueryFails() throws Exception {
        // under the labels the gate stays shut: the connectivity service's name is hidden and no NTP host is listed
        assertTrue(EventStore.getInstance().canUpload());

        EventStore store = new EventStore() {
            @Override
            public boolean canUpload() {
                return false;
            }
        };
        store.init(RuntimeEnvironment.getApplication());
        store.uploadRecords();
        // the batch query is a label SQLite rejects; the upload flag must not stay set
        await(() -> store.uploading == 0);
    }
}
