/*
 * Turns a click on an ad into an action and reports each step through the reporter. onAdClick
 * classifies the click area, dispatchAdClick throttles it and moves the work to a background
 * executor, and handleAdClick then picks one path: launch the installed app, open a scheme URI,
 * start or resume an APK download, or open the landing page. handleAdClick stores the handled ad
 * in the adInfo field, and the broadcast receivers, the download listener and removeCachedFile all
 * read that field later. Receivers are registered on demand during a click and dropped either
 * after an install is seen or through unregisterReceivers.
 */
package adsdk.mimo.internal.core.base.click;

import ad.event.report.MonitorReporter;
import app.ad.util.Logger;
import app.ad.util.Md5Util;
import app.ad.util.SdkEnvironment;
import app.ad.util.StorageDirs;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import device.id.reflect.DeviceInfoUtils;
import adsdk.mimo.internal.core.base.utils.file.AppFiles;
import app.intent.launch.LauncherFactory;
import app.download.callback.AppConfig;
import app.intent.launch.Launcher;
import app.download.callback.DownloadManager2;
import app.download.callback.EventMessage;
import ad.util.AdInfoCache;
import app.lanmerio.PopupManager;
import app.core.SplashAdRenderer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Application context from the constructor; it is used to register receivers and start
     * activities.
     */
    public Context appContext;
    /**
     * Last ad passed to handleAdClick, or null before the first handled click; later receiver
     * callbacks and cache removal read it at run time.
     */
    public T adInfo;

    public MonitorReporter<T> reporter;
    /**
     * Download task from startDownload; the install receiver sets its finished flag, and that
     * stops later downloads for this handler.
     */
    public EventMessage downloadTask;
    /**
     * Non-null only while registered; registerInstallReceiver sets it and the unregister paths
     * clear it again.
     */
    public InstallResultReceiver installReceiver;
    /**
     * Non-null only while registered, which limits this handler to one download receiver at a
     * time.
     */
    public AppConfig downloadReceiver;
    public SplashAdRenderer deeplinkChecker;
    /**
     * Time in milliseconds of the last click that passed the throttle; it starts at 0, so the
     * first click always passes.
     */
    public long lastClickTime;

    /**
     * Built with a null delegate, so the adapter's forwarding branches do nothing unless the
     * delegate field is reassigned later.
     */
    public app.download.callback.SplashAdRenderer downloadListener = new DownloadListenerAdapter(null);

    /**
     * Inner (non-static) receiver, so it reads the handler's current adInfo, reporter and
     * downloadTask when a broadcast arrives, not when it was created.
     */
    public class InstallResultReceiver extends BroadcastReceiver {
        public InstallResultReceiver() { }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Acts only on one of two fixed actions that also carry a data URI; any other
                // broadcast is ignored.
                if ((action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134))
                        || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 179))) && intent.getData() != null) {
                    String installedPackage = intent.getData().getSchemeSpecificPart();
                    // The URI's scheme-specific part is compared with the ad's package name, so
                    // installs of other packages are ignored. adInfo is set before this receiver
                    // is registered, so it is non-null here.
                    if (TextUtils.equals(AdClickHandler.this.adInfo.getPackageName(), installedPackage)) {
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 160));
                        AdClickHandler.this.reporter.reportEvent(AdEvent.APP_INSTALL_SUCCESS, AdClickHandler.this.adInfo);
                        // Once the install is seen, the download receiver is no longer needed and
                        // is dropped first.
                        AdClickHandler.this.unregisterDownloadReceiver();

                        try {
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException, hence the catch. Clearing the field lets a
                            // later click register a new receiver.
                            AdClickHandler.this.appContext.unregisterReceiver(AdClickHandler.this.installReceiver);
                            AdClickHandler.this.installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 219), e);
                        }

                        if (AdClickHandler.this.adInfo.isAA()) {
                            // The app launch after an install runs on the background executor, not
                            // on the broadcast thread.
                            ThreadUtils.backgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The fields are public and mutable, so they are checked again
                                    // when the task actually runs.
                                    if (AdClickHandler.this.reporter == null || AdClickHandler.this.adInfo == null) {
                                        return;
                                    }

                                    // The success event depends on whether the ad has a deeplink;
                                    // a failed attempt always reports the deeplink failure event.
                                    if (tryLaunchDeeplink(AdClickHandler.this.adInfo)) {
                                        if (TextUtils.isEmpty(AdClickHandler.this.adInfo.getDeeplink())) {
                                            AdClickHandler.this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, AdClickHandler.this.adInfo);
                                        } else {
                                            AdClickHandler.this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, AdClickHandler.this.adInfo);
                                        }
                                    } else {
                                        AdClickHandler.this.reporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, AdClickHandler.this.adInfo);
                                    }
                                }
                            });
                        }

                        // Marks the task finished so startDownload returns early on any later
                        // click.
                        if (AdClickHandler.this.downloadTask != null) {
                            AdClickHandler.this.downloadTask.finished = true;
                        }
                        // Deletes this ad's cached file on the worker pool after the install is
                        // seen.
                        AdClickHandler.this.removeCachedFile();
                    }
                }
            }
        }
    }

    /**
     * Each callback logs, may report an event for the outer adInfo, and forwards to the delegate
     * only when one is set.
     */
    public class DownloadListenerAdapter implements app.download.callback.SplashAdRenderer {
        public app.download.callback.SplashAdRenderer delegate;

        public DownloadListenerAdapter(app.download.callback.SplashAdRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStatusChanged(EventMessage task, int status) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 173), new Object[]{});

            if (delegate != null) {
                delegate.onStatusChanged(task, status);
            }
        }

        @Override
        public void onDownloadFinished(EventMessage task) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 197));

            if (delegate != null) {
                delegate.onDownloadFinished(task);
            }
        }

        @Override
        public void onDownloadPaused() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 1));

            reporter.reportEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onProgress(int progress) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 171) + progress;
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 241), message);

            reporter.reportEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onDownloadCanceled(EventMessage task) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 25));

            BaseAdInfo cloneProgressAdInfo = AdClickHandler.this.cloneInfo(AdClickHandler.this.adInfo);
            if (cloneProgressAdInfo != null) {
                cloneProgressAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }

            PopupManager.getInstance().addPendingInstall(cloneProgressAdInfo);
            reporter.reportEvent(AdEvent.APP_START_DOWNLOAD, adInfo);

            if (delegate != null) {
                delegate.onDownloadCanceled(task);
            }
        }

        @Override
        public void onDownloadError(EventMessage task, int errorCode) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 250), new Object[]{});
            reporter.reportEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);

            if (delegate != null) {
                delegate.onDownloadError(task, errorCode);
            }
        }

        @Override
        public void onDownloadFailed(EventMessage task, String filePath) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 224), new Object[]{});
            reporter.reportEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);

            if (delegate != null) {
                delegate.onDownloadFailed(task, filePath);
            }

            // After the forward, an APK at the given path triggers an install-start report and the
            // install itself; other files are only reported.
            if (AppFiles.isApk(filePath)) {
                reporter.reportEvent(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfoUtils.installApk(appContext, filePath);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 107));
            reporter.reportEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 206));
        }
    }

    public AdClickHandler(Context context, MonitorReporter<T> reporter) {
        // Uses the application context, so receivers and activities started later are not tied to
        // the caller's component.
        this.appContext = context.getApplicationContext();
        this.reporter = reporter;
        // The deeplink checker is built from the SDK-wide context, not from the context passed in
        // here.
        this.deeplinkChecker = new SplashAdRenderer(SdkEnvironment.getContext());
    }

    public void onAdClick(T adInfo, ClickAreaType areaType) {
        if (adInfo == null) {
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 180));
            return;
        }

        // With no area type the click skips classification and keeps any click event type the ad
        // already carries.
        if (areaType == null) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 245));
            dispatchAdClick(adInfo);
            return;
        }

        // The event type comes from both the area and the ad. For example, an area that maps to
        // CLICK_DISABLE ends the click here without a dispatch.
        ClickEventType eventType = ClickEventType.typeOf(areaType, adInfo);
        if (eventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 15) + areaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 78));
            } else {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 30) + areaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 103));
            }

            return;
        }

        // The switch only chooses log text; every branch falls through to the same tagging and
        // dispatch below.
        switch(eventType) {
        case CLICK_AUTO_DOWNLOAD:
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 119) + areaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 0));
            break;
        case CLICK_NO_AUTO_DOWNLOAD:
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 238) + areaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 64));
            break;
        case DEFAULT:
            if (adInfo.isAppDownloadAd()) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 84) + areaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 196));
            } else {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 245) + areaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 165));
            }

            break;
        default:
            break;
        }

        // Tags the ad with its event type before dispatch, so the background handling sees the
        // classified type.
        adInfo.setClickEventType(eventType);
        dispatchAdClick(adInfo);
    }

    /**
     * Applies the same null and CLICK_DISABLE rules as onAdClick, but dispatches nothing. It skips
     * the throttle, so a true result does not promise that a click will be handled.
     */
    public boolean canHandleClick(T adInfo, ClickAreaType areaType) {
        if (adInfo == null) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 82));
            return false;
        } else if (areaType != null && ClickEventType.typeOf(areaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 245) + areaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 25));
            } else {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 80) + areaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 56));
            }

            return false;
        } else {
            return true;
        }
    }

    public void dispatchAdClick(T adInfo) {
        // The throttle runs on the calling thread before queuing, so a rejected click never
        // reaches the executor.
        if (!passesClickThrottle()) {
            return;
        }

        ThreadUtils.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleAdClick(adInfo);
            }
        });
    }

    // Accepts at most one click per second.
    public final boolean passesClickThrottle() {
        // Example: a click at 5000 ms passes; one at 5800 is rejected (800 is not over 1000); one
        // at 6001 passes. A gap of exactly 1000 ms is rejected, and a rejected click does not move
        // lastClickTime.
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000L) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    public final void handleAdClick(T info) {
        if (info == null) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        } else {
            // Stored before any branch, because the receivers registered below and their later
            // callbacks read this field.
            adInfo = info;
            String jumpTargetType = info.getJumpTargetType();
            // Compared with a fixed string; a match later sends the landing page URL through the
            // deeplink launcher instead of the web view.
            boolean matchesJumpTarget = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162), jumpTargetType);
            String floatCardData;
            if (info.isAppDownloadAd()) {
                // Already installed: try the deeplink, and on failure fall back to launching by
                // package name, which reports its own events.
                if (DeviceInfoUtils.isPackageInstalled(this.appContext, info.getPackageName())) {
                    if (!this.tryLaunchDeeplink(info)) {
                        this.reportLaunchResult(info);
                        return;
                    }

                    if (TextUtils.isEmpty(info.getDeeplink())) {
                        this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
                    } else {
                        this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                    }

                    return;
                }

                // The open target is the float card data when present, otherwise the landing page
                // URL.
                if (!TextUtils.isEmpty(info.getFloatCardData())) {
                    floatCardData = info.getFloatCardData();
                } else {
                    floatCardData = info.getLandingPageUrl();
                }

                String message = Base64DecryptUtils.decrypt(new byte[]{}, 104) + floatCardData + Base64DecryptUtils.decrypt(new byte[]{}, 37);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), message);
                // Registered before either path below, so an install that follows a download or an
                // opened URI is still detected.
                this.registerInstallReceiver();
                // With no target at all, the download starts directly and no landing page is
                // opened.
                if (TextUtils.isEmpty(floatCardData)) {
                    this.startDownload(info);
                    return;
                }

                this.registerDownloadReceiver(info.getPackageName());
                // A URI that opens ends the click. Otherwise control falls through to
                // openLandingPage, with the download receiver still registered.
                if (this.openUri(floatCardData)) {
                    return;
                }
            } else if (!TextUtils.isEmpty(info.getDeeplink()) && this.tryLaunchDeeplink(info)) {
                this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                return;
            }

            this.openLandingPage(info, matchesJumpTarget);
        }
    }

    /**
     * Any Throwable, including one from the checker, ends in false, so callers treat it as a
     * failed launch. When the checker rejects, the link and package are passed to launchDeeplink.
     */
    public final boolean tryLaunchDeeplink(BaseAdInfo info) {
        try {
            String deeplink = info.getDeeplink();
            if (this.deeplinkChecker.isValidDeeplink(info.getValidationInfo(), info.getPackageName(), deeplink)) {
                return true;
            } else {
                return this.launchDeeplink(info.getDeeplink(), info.getPackageName());
            }
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 239), throwable);
            return false;
        }
    }

    /**
     * A new launcher comes from the factory on each call; packageName may be null, as
     * openLandingPage passes.
     */
    public final boolean launchDeeplink(String deeplink, String packageName) {
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 156), new Object[]{});
        Launcher launcher = LauncherFactory.create();
        return launcher.launch(this.appContext, deeplink, packageName);
    }

    // Compares an installed version code against a fixed minimum.
    public boolean isHostVersionSupported(Context context) {
        // Passing this version check is one of the three conditions openUri needs.
        return DeviceInfoUtils.getVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 59)) >= 1914670;
    }

    public final boolean openUri(String uri) {
        // The short-circuit order matters: isSchemeUrl would fail on null, so the emptiness check
        // must come first. Any failed condition gives false, and the caller falls back to the
        // landing page.
        if (!TextUtils.isEmpty(uri) && this.isSchemeUrl(uri) && this.isHostVersionSupported(this.appContext)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(uri));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                // NEW_TASK is required when starting an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                this.appContext.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 99), e);
            }
        }
    
        return false;
    }

    public final boolean isSchemeUrl(String url) {
        // Takes a non-null URL and accepts only two fixed prefixes.
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 44)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 0));
    }

    public final void openLandingPage(T info, boolean matchesJumpTarget) {
        String landingPageUrl = info.getLandingPageUrl();
        // An empty landing page URL does nothing and reports no event.
        if (!TextUtils.isEmpty(landingPageUrl)) {
            this.reporter.reportEvent(AdEvent.APP_H5_LAUNCH_START, info);
            // Only network URLs go to the in-app web view, and only when the jump-target flag is
            // false. Anything else goes to the deeplink launcher with no package, and that result
            // is ignored.
            if (URLUtil.isNetworkUrl(landingPageUrl) && !matchesJumpTarget) {
                this.openWebView(this.appContext, info);
            } else {
                this.launchDeeplink(info.getLandingPageUrl(), (String)null);
            }
        }
    }

    public final BaseAdInfo cloneInfo(BaseAdInfo info) {
        // Null in, null out; otherwise the result is whatever cloneByJson returns.
        return info == null ? null : info.cloneByJson();
    }

    public final void registerDownloadReceiver(String packageName) {
        // A second call while a receiver is registered does nothing, even for a different package,
        // until unregisterDownloadReceiver clears the field.
        if (this.downloadListener != null && this.downloadReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 14));
            // The receiver is given the package name and the shared download listener.
            this.downloadReceiver = new AppConfig(packageName);
            this.downloadReceiver.setListener(this.downloadListener);
            this.appContext.registerReceiver(this.downloadReceiver, filter);
        }
    }

    public final void registerInstallReceiver() {
        if (this.installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // 1000 is the highest priority normally allowed for an IntentFilter. The data scheme
            // is needed for these broadcasts to match, because they carry a URI.
            filter.setPriority(1000);
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 62));
            filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 237));
            this.installReceiver = new InstallResultReceiver();
            this.appContext.registerReceiver(this.installReceiver, filter);
        }
    }

    public final void startDownload(T info) {
        // A task marked finished by the install receiver blocks any further download for this
        // handler.
        if (this.downloadTask != null && this.downloadTask.finished) {
            return;
        }

        // An existing task with status 8 and an APK file path is installed from that file instead
        // of being downloaded again.
        if (this.downloadTask != null && (this.downloadTask.status == 8 && AppFiles.isApk(this.downloadTask.filePath))) {
            this.downloadTask.install();
            return;
        }

        // Otherwise the task is fetched or created by the shared download manager, with this
        // handler's listener attached.
        this.downloadTask = DownloadManager2.getInstance().getOrCreate(this.appContext, info, this.downloadListener);
    }

    public final void removeCachedFile() {
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                // The path joins the external directory, fixed text, and the MD5 of the action
                // URL. adInfo is read when the task runs, so a click handled in between changes
                // which file is removed.
                String path = StorageDirs.getExternalDirPath(appContext) + HexDecryptUtils.decrypt(new byte[]{}, 201) + Md5Util.md5(adInfo.getActionUrl()) + HexDecryptUtils.decrypt(new byte[]{}, 29);
                AppFiles.remove(path);
            }
        });
    }

    public final void openWebView(Context context, T info) {
        // A null ad or an empty landing page URL opens nothing.
        if (info == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(info.getLandingPageUrl())) {
                return;
            }

            // Only the ad id goes into the intent; the ad itself is put into AdInfoCache under
            // that id before the activity starts.
            AdInfoCache.putAd(info.getId(), info);
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is needed because the caller passes the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 65), info.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 70));
            context.startActivity(intent);
            Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 34));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 170), e);
        }
    }

    /**
     * Drops both receivers, download first, and clears each field so the register methods can run
     * again; exceptions are logged verbosely and not rethrown.
     */
    public void unregisterReceivers() {
        try {
            if (this.downloadReceiver != null) {
                this.downloadReceiver.clearListener();
                this.appContext.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }

            if (this.installReceiver != null) {
                this.appContext.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 199));
        }
    }

    /**
     * Also used by the install receiver once its package is installed; failures are logged, not
     * rethrown.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (this.downloadReceiver != null) {
                this.downloadReceiver.clearListener();
                this.appContext.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 110), e);
        }
    }

    /**
     * The start event always comes first. A null package name skips the launch and reports
     * failure, and so does a launch that returns false.
     */
    public final void reportLaunchResult(T info) {
        this.reporter.reportEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, info);
        if (info.getPackageName() != null && DeviceInfoUtils.launchApp(this.appContext, info.getPackageName())) {
            this.reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
        } else {
            this.reporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info);
        }
    }
}
