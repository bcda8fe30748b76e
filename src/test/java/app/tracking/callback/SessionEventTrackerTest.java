package app.tracking.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.session.SettingsManager;
import app.analytics.StatsManager;
import app.core.storage.MmkvStore;
import app.tracking.config.fetch.ConfigFetcher;
import app.tracking.config.model.ConfigResponse;
import app.tracking.config.model.ConfigResponse.ConfigNode;

@RunWith(RobolectricTestRunner.class)
public class SessionEventTrackerTest {

    private final List<String> completed = new CopyOnWriteArrayList<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() {
        new ConfigFetcher().parse("{}");
        StatsManager.getShared().addSession(messages::add);
        SessionEventTracker.getInstance().setActiveState(completed::add);
    }

    @After
    public void tearDown() {
        if (SessionEventTracker.instance.reportTimer != null) {
            SessionEventTracker.instance.reportTimer.cancel();
        }
        SessionEventTracker.instance = null;
        AppValues.setServerHost("");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void ruleEngineCompletesAFetchedConfigOnceSatisfied() throws Exception {
        String done = b(176);
        String body = "{configs:[{message:'level',nodes:[{flags:4,value:'level_up',url:'n1',key:'k',need:'child'}]},"
                + "{message:'" + done + "',nodes:[{flags:4,value:'level_up',url:'n2',key:'k'}]}]}";
        int port = serve(new AtomicInteger(200), body, new AtomicInteger());

        StatsManager.getShared().event("start", new HashMap<>());
        assertTrue(completed.isEmpty());

        SettingsManager.getInstance().remoteHost = "http://127.0.0.1:" + port + "/config";
        new ConfigFetcher().fetchConfig();
        for (int i = 0; i < 250 && !RemoteConfig.getInstance().enabled; i++) {
            Thread.sleep(20);
        }
        StatsManager.getShared().event("start", new HashMap<>());

        assertEquals(List.of(done), completed);
        assertEquals(List.of(done), messages);
    }

    @Test
    public void countAndEventRulesCountMatchingEventsBelowTheirOffset() {
        config("{flags:3,priority:2,offset:3,url:'c',key:'k',need:'child'},"
                + "{flags:4,value:'level_up',offset:3,url:'e',key:'k',need:'child'}");

        track(b(121), b(30), "x", b(180), h(132));
        track(b(121), b(30), "x", b(180), h(133));
        track("level_up");
        track("other");

        assertEquals(1, MmkvStore.getInt(b(151) + "kc", 0));
        assertEquals(1, MmkvStore.getInt(b(151) + "ke", 0));
        assertTrue(completed.isEmpty());
    }

    @Test
    public void accumulateAndReadyRulesSumTheirArgumentBelowTheirThreshold() {
        config("{flags:2,revision:4,priority:2,index:10,url:'a',key:'k',need:'child'},"
                + "{flags:6,index:5,url:'r',key:'k',need:'child'}");

        track(b(121), b(30), "x", b(180), h(133), h(54), "", b(216), "3", h(221), "", h(195), "2");
        track(b(121), b(30), "x", b(180), h(132), h(54), "", b(216), "5", h(195), "9");
        track(b(121), b(30), "x", b(180), h(133), h(54), "", b(216), "4", h(221), "", h(195), "2");

        assertEquals(7, MmkvStore.getInt(b(214) + "4a", 0));
        assertEquals(4, MmkvStore.getInt(b(140) + "r", 0));
        assertTrue(completed.isEmpty());
    }

    @Test
    public void actionAndReferrerRulesCountOnlyTheirOwnSource() {
        String shop = h(239) + "shop";
        config("{flags:7,title:'m1',offset:2,url:'act',key:'k',need:'child'},"
                + "{flags:5,count:2,group:'" + shop.replace(h(76), "") + "',offset:2,url:'ref',key:'k',need:'child'}");

        track(h(221), b(133), "m2");
        track(h(221), b(133), "m1");
        track(h(102) + "shop");
        track(shop);

        assertEquals(1, MmkvStore.getInt(b(151) + "kact", 0));
        assertEquals(1, MmkvStore.getInt(b(151) + "kref", 0));
        assertTrue(completed.isEmpty());
    }

    @Test
    public void eventDurationsAddUpInMmkv() {
        new ConfigFetcher().parse("{enabled:true}");

        track(b(156), b(144), "30");
        track(b(156), b(144), "45");

        assertEquals(75, MmkvStore.getLong(b(106), 0));
    }

    @Test
    public void aLaterReachedNodeDoesNotUndoAnEarlierUnreachedOne() {
        config("{url:'b1',need:'branch'},{url:'c1',need:'child'},{url:'b2',need:'branch'},{url:'c2',need:'child'}");
        ConfigResponse config = RemoteConfig.getInstance().configs.get(0);
        List<ConfigNode> nodes = config.getNodes();
        SessionEventTracker tracker = SessionEventTracker.getInstance();

        nodes.get(2).putBranch("b2", nodes.get(2));
        nodes.get(3).putChild("c2", nodes.get(3));
        assertFalse(tracker.validateSession(config));

        nodes.get(0).putBranch("b1", nodes.get(0));
        assertFalse(tracker.validateSession(config));
        nodes.get(1).putChild("c1", nodes.get(1));
        assertTrue(tracker.validateSession(config));
    }

    @Test
    public void reportTriesThreeTimesThenReportsFailure() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        AtomicInteger status = new AtomicInteger(500);
        int port = serve(status, "{" + b(98) + ":7}", requests);
        AppValues.setServerHost("http://127.0.0.1:" + port + "/");
        List<Integer> codes = new CopyOnWriteArrayList<>();

        SessionEventTracker.getInstance().postWithRetry("act", "act", new HashMap<>(), (code, act, message, attr) -> codes.add(code));
        for (int i = 0; i < 500 && codes.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(204), codes);
        assertEquals(3, requests.get());

        status.set(200);
        SessionEventTracker.getInstance().postWithRetry("act", "act", new HashMap<>(), (code, act, message, attr) -> codes.add(code));
        for (int i = 0; i < 250 && codes.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(204, 7), codes);
        assertEquals(4, requests.get());
    }

    private int serve(AtomicInteger status, String body, AtomicInteger requests) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] out = body.getBytes();
            exchange.sendResponseHeaders(status.get(), out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    private static void config(String nodes) {
        new ConfigFetcher().parse("{configs:[{message:'m',nodes:[" + nodes + "]}]}");
    }

    private static void track(String name, String... keysAndValues) {
        HashMap<String, String> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        StatsManager.getShared().event(name, args);
    }

    private static String b(int key) {
        return Base64DecryptUtils.decrypt(new byte[]{}, key);
    }

    private static String h(int key) {
        return HexDecryptUtils.decrypt(new byte[]{}, key);
    }
}
