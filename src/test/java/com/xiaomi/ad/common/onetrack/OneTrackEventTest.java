package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.EventDispatcher;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.ConfigPrefs;

import java.util.HashMap;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import sdk.core.runtime.config.DebugConfig;

// The event-tracking library, entered through OneTrackManager in the app the manifest starts.
@RunWith(RobolectricTestRunner.class)
public class OneTrackEventTest {
    private Application app;

    static boolean logged(Predicate<ShadowLog.LogItem> match) {
        return ShadowLog.getLogs().stream().anyMatch(match);
    }

    static boolean awaitLog(Predicate<ShadowLog.LogItem> match) throws InterruptedException {
        for (int i = 0; i < 500 && !logged(match); i++) {
            Thread.sleep(20);
        }
        return logged(match);
    }

    static Predicate<ShadowLog.LogItem> tag(String tag) {
        return item -> tag.equals(item.tag);
    }

    @Before
    public void startTracker() {
        app = RuntimeEnvironment.getApplication();
        // debug mode: upload delays are zero and the library logs each step
        DebugConfig.getInstance().debugEnabled = true;
        OneTrackManager.getInstance().init(app);
    }

    // as the event cache's receiver is handed a broadcast (its registered actions and the ones the task takes are labels)
    private void deliverToEventCache(String action) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof EventDispatcher) {
                BroadcastReceiver receiver = w.broadcastReceiver;
                receiver.onReceive(app, new Intent(action));
                return;
            }
        }
        throw new AssertionError("event cache receiver not registered");
    }

    @Test
    public void trackEventReachesTheEventStoreWhoseHiddenSqlSqliteRejects() throws Exception {
        HashMap<String, Object> props = new HashMap<>();
        props.put("level", 3);
        OneTrackManager.getInstance().trackEvent("level_up", props);

        // EventSaveTask: the payload passed isValid and reached the real database, whose CREATE statement is a label
        assertTrue(awaitLog(item -> item.tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))
                && String.valueOf(item.throwable).contains(Base64DecryptUtils.decrypt(new byte[]{}, 0x86))));
    }

    @Test
    public void anEventWithoutANameIsDroppedBeforeTheStore() throws Exception {
        OneTrackManager.getInstance().trackEvent("", new HashMap<>());

        assertTrue(awaitLog(item -> item.type == Log.WARN && item.tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0x9f))));
        assertFalse(logged(item -> item.tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))
                && item.msg.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))));
    }

    @Test
    public void batchedUploadStopsAtItsGateWhileTheUploadKeyIsMissing() throws Exception {
        deliverToEventCache(Base64DecryptUtils.decrypt(new byte[]{}, 224));

        // BackoffHandler: canUpload is false, so uploadPending (its first line logs under h145) never runs
        assertTrue(awaitLog(item -> item.tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167))
                && item.msg.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 204) + "false")));
        assertFalse(logged(tag(HexDecryptUtils.decrypt(new byte[]{}, 145))));
    }

    @Test
    public void perRecordPingsReachTheStoreWhoseHiddenSqlSqliteRejects() throws Exception {
        deliverToEventCache(Base64DecryptUtils.decrypt(new byte[]{}, 50));

        // UploadTask.upload: network connected, then the store count fails on the hidden CREATE statement
        assertTrue(awaitLog(item -> item.tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))
                && item.msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 124))));
    }

    @Test
    public void perRecordPingsAreSkippedWithoutANetwork() throws Exception {
        // let the upload runs that earlier tests' deliveries started finish before watching the log
        Thread.sleep(1000);
        ShadowLog.clear();
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        deliverToEventCache(Base64DecryptUtils.decrypt(new byte[]{}, 50));

        assertTrue(awaitLog(tag(Base64DecryptUtils.decrypt(new byte[]{}, 123))));
        assertFalse(logged(tag(Base64DecryptUtils.decrypt(new byte[]{}, 236))));
    }

    @Test
    public void theUploadKeyStaysEmptyWhenTheStoredKeyCannotBeOpenedAndNoneCanBeFetched() {
        ConfigPrefs.setEncryptedConfig("c2VhbGVk");

        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getIds());
        assertFalse(Config.canUpload());
    }
}
