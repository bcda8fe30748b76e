package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;

import app.config.xml.SplashConfig;
import app.notification.NotificationHelper;
import app.report.upload.RemoteConfig;
import celb.work.SKUPlayerAcitvity;

/**
 * Web page with download: the agreement's page link opens the page, its script sets the result, and a
 * download link asks, then queues the download on WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageLinkOpensThePageWhoseScriptSetsTheResultAndWhoseDownloadIsQueued() throws Exception {
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        shadowOf(launcher).getNextStartedActivity(); // the agreement
        String[] links = {"https://terms.example/", "https://privacy.example/", "https://help.example/"};
        SplashConfig.getInstance().setLinks(links);

        RemoteConfig.getShared().openPage(launcher, 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, started).setup().get();
        assertEquals(links[1], shadowOf(page.webView).getLastLoadedUrl());
        // an image of the page that fails to load leaves the page as it is
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, request(false), null);
        assertEquals(links[1], shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.overlayLayout.getVisibility());

        Object script = shadowOf(page.webView).getJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        ((WebViewActivity2.RewardBridge) script).giveReward("5");
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("5", shadowOf(page).getResultIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 242)));
        ((WebViewActivity2.RewardBridge) script).jumpTo("https://next.example/");
        assertEquals(3, shadowOf(page).getResultCode());

        String apk = "https://files.example/game.apk";
        DownloadListener download = shadowOf(page.webView).getDownloadListener();
        download.onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 100);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        long taskId = (int) NotificationHelper.getInstance(page).hash(apk.getBytes());
        List<WorkInfo> work = WorkManager.getInstance(page).getWorkInfosByTag(String.valueOf(taskId)).get();
        assertEquals(1, work.size());

        // the page itself failing shows the error layer
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, request(true), null);
        assertEquals(View.VISIBLE, page.overlayLayout.getVisibility());
    }

    static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void noUrlShowsAToastAndFinishes() {
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, new Intent()).setup().get();

        assertTrue(page.isFinishing());
        assertEquals(HexDecryptUtils.decrypt(new byte[]{}, 70), ShadowToast.getTextOfLatestToast());
    }
}
