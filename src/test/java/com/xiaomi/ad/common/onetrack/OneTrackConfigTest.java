package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.RemoteConfigFetcher;
import com.xiaomi.onetrack.util.ConfigPrefs;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.runtime.config.DebugConfig;

// The global and the per-key config, fetched from the config address the stored config names.
@RunWith(RobolectricTestRunner.class)
public class OneTrackConfigTest {
    static HttpServer server;
    static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static void awaitRequests(int n) throws InterruptedException {
        for (int i = 0; i < 500 && requests.size() < n; i++) {
            Thread.sleep(20);
        }
    }

    // the stored global config, whose network part names the config address
    static void startWithStoredConfig(long nextFetch) throws Exception {
        requests.clear();
        JSONObject network = new JSONObject().put("configUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigPrefs.NAME, 0).edit()
                .putString("config_json", new JSONObject().put(ConfigManager.KEY_NETWORK, network).toString())
                .putLong("next_fetch_time", nextFetch).commit();
        DebugConfig.getInstance().debugEnabled = true;
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initFetchesTheGlobalConfigWhenItIsDue() throws Exception {
        startWithStoredConfig(0L);

        awaitRequests(1);
        assertEquals(Arrays.asList("/config"), requests);
        // the reply is read with a hidden charset, so nothing is saved and the next fetch time stays
        assertEquals(0L, ConfigPrefs.getNextFetchTime());
    }

    @Test
    public void theGlobalConfigWaitsForItsNextFetchTime() throws Exception {
        startWithStoredConfig(System.currentTimeMillis() + 3600_000L);

        Thread.sleep(1000);
        assertTrue(requests.isEmpty());
        // the upload intervals keep their defaults while the stored config has none
        assertEquals(Integer.valueOf(15000), ConfigManager.getIntervalMap().get(2));
    }

    @Test
    public void aServerHintOfANewerKeyConfigLeadsToARequestForIt() throws Exception {
        startWithStoredConfig(System.currentTimeMillis() + 3600_000L);
        JSONObject item = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 19), "ad_rules")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 189), 2);
        JSONObject uploadReply = new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{}, 103), new JSONArray().put(item));

        // as UploadManager hands on a successful upload reply
        RemoteConfigFetcher.processConfigAsync(uploadReply);
        for (int i = 0; i < 500 && !RemoteConfigFetcher.getRequestFlags().containsKey("ad_rules"); i++) {
            Thread.sleep(20);
        }
        // the request is spread over up to 30 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));

        awaitRequests(1);
        assertEquals(Arrays.asList("/config"), requests);
    }

    @Test
    public void aKeyAnsweredByTheServerIsNotFetchedAgainWithinHalfAnHour() throws Exception {
        startWithStoredConfig(System.currentTimeMillis() + 3600_000L);
        JSONObject reply = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 43), 0)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 20), new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 76), new JSONArray()));

        RemoteConfigFetcher.parseResponse(reply.toString(), new ArrayList<>(Arrays.asList("answered")));

        assertFalse(RemoteConfigFetcher.shouldFetch("answered"));
        assertTrue(RemoteConfigFetcher.shouldFetch("other"));
    }
}
