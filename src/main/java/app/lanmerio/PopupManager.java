/*
 * Queues and shows activation popups for apps installed through ads. Ad info reaches records
 * through enqueueAd. A main-thread handler, debounced to 300 ms, hands the records to
 * LanmeRioManager's cache. A single worker loop then drains that cache. It waits while a dialog is
 * displaying, spaces popups by each entry's interval, and waits for a focused foreground activity.
 * It then shows the dialog on the main thread. The flags running, displaying and cancelled are
 * shared by the worker loop, the handler path and the dialog callbacks.
 */
package app.lanmerio;

import app.core.SplashAdRenderer;
import app.intent.launch.LauncherFactory;
import ad.util.CurrentActivityRef;
import app.popup.dialog.PopupDisplay;
import app.analytics.tracker.AnalyticsReporter;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import device.id.reflect.DeviceInfoUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupManager {
    /**
     * These are entries waiting for the next collectRecords, keyed by entry id. An entry with an
     * id already present replaces the earlier one.
     */
    public final Map<Long, LanmeRioEntry> records = new HashMap<>();
    /**
     * This maps package name to the ad info whose install is awaited. It is filled by
     * addPendingInstall and drained by InstallReceiver through removePendingInstall.
     */
    public final Map<String, BaseAdInfo> pendingInstalls = new HashMap<>();
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    public SplashAdRenderer recordStore;
    /**
     * collectRecords sets this when it hands over new entries. It ends the worker's wait for a
     * foreground activity so the loop rereads the cache head, and the worker clears it afterwards.
     */
    public boolean cancelled;
    public PopupDisplay currentDialog;
    /**
     * This is true while a runTask loop is draining the cache, so a second runTask only runs its
     * callbacks.
     */
    public boolean running;
    /**
     * This is true from the moment a show is posted until the dialog reports onDismissed. While it
     * is set, the loop polls every 300 ms instead of picking the next entry.
     */
    public boolean displaying;

    public PopupManager() {
        recordStore = new SplashAdRenderer(SdkEnvironment.getContext());
    }

    public static PopupManager getInstance() {
        return PopupManagerHolder.getInstance();
    }

    /**
     * An entry is eligible only while its install cache window has not elapsed and its package is
     * installed on the device.
     */
    public final boolean isEligible(LanmeRioEntry entry, long now) {
        if (isIntervalElapsed(entry, now)) {
            return false;
        } else if (!DeviceInfoUtils.isPackageInstalled(SdkEnvironment.getApplication(), entry.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * For example, with timestamp 1000, a cache time of 60000 and now 61000, the difference is
     * 60000 >= 60000, so the window has elapsed.
     */
    public final boolean isIntervalElapsed(LanmeRioEntry entry, long now) {
        return now - entry.getTimestamp() >= entry.getInstallCacheTimeMillis();
    }

    public void runTask(final PopupTaskCallback callback) {
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }
                // When a loop is already running, onPrepare has still saved its entries to the
                // cache, and the running loop will reach them.
                if (isRunning(PopupManager.this)) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                    return;
                }
                setRunning(PopupManager.this, true);
                while (!LanmeRioManager.isCacheEmpty()) {
                    // 当前有弹窗显示时等待其关闭
                    if (isDisplaying(PopupManager.this)) {
                        try {
                            Thread.sleep(300L);
                            continue;
                        } catch (Exception e) {
                            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 83), e.getMessage());
                            continue;
                        }
                    }
                    // A null head is removed so the loop cannot spin on it forever.
                    final LanmeRioEntry entry = LanmeRioManager.getFirstEntry();
                    if (entry == null) {
                        LanmeRioManager.removeHead();
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    check:
                    {
                        // Entries that fail this check fall through to removeEntry below and are
                        // discarded.
                        if (isReadyToShow(PopupManager.this, entry, now)) {
                            long interval = entry.getPopExposedIntervalMillis();
                            // onShown saves the show time plus the exposure time, so this gap
                            // counts from the end of the last exposure.
                            long sinceLast = now - LanmeRioManager.getSavedTimestamp();
                            // 距上次弹窗不足间隔时，等待剩余时间
                            if (sinceLast < interval) {
                                // This checks eligibility at now plus the full interval, not only
                                // the remaining wait. An entry that would expire within that time
                                // is discarded without sleeping.
                                if (!isReadyToShow(PopupManager.this, entry, now + interval)) {
                                    break check;
                                }
                                try {
                                    // For example, with an interval of 10000 and sinceLast of
                                    // 2000, the thread sleeps 8000 ms.
                                    Thread.sleep(interval - sinceLast);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 等待前台 Activity 获得焦点且允许显示
                            while (!isCancelled(PopupManager.this)) {
                                Activity activity = CurrentActivityRef.getInstance().getActivity();
                                if (activity != null && activity.hasWindowFocus()
                                        && canShowRecord(PopupManager.this, entry)) {
                                    break;
                                }
                                try {
                                    Thread.sleep(300L);
                                } catch (InterruptedException e) {
                                    Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 251), e.getMessage());
                                }
                            }
                            // On cancellation the entry is not removed. The loop resets the flag
                            // and rereads the head, which may now be a newly saved entry.
                            if (isCancelled(PopupManager.this)) {
                                setCancelled(PopupManager.this, false);
                                continue;
                            }
                            // Eligibility is checked again because the waits above may have let
                            // the window expire or the package be removed.
                            if (isReadyToShow(PopupManager.this, entry, System.currentTimeMillis())) {
                                setDisplaying(PopupManager.this, true);
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    public void run() {
                                        showRecord(PopupManager.this, entry,
                                                ActivatePopupStyleType.typeOf(entry.getPopStyle()),
                                                System.currentTimeMillis());
                                    }
                                });
                                // The entry stays in the cache here. onShown removes it, and the
                                // displaying flag holds the loop until the dialog is dismissed.
                                continue;
                            }
                        }
                    }
                    LanmeRioManager.removeEntry(entry);
                }
                // The loop clears running only once the cache is empty, so a later runTask starts
                // a new drain.
                setRunning(PopupManager.this, false);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public final void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * This returns true when the entry's pop scene is non-zero or the current activity is the
     * entry's download activity. The worker loop requires it before showing.
     */
    public final boolean isBlocked(LanmeRioEntry entry) {
        return entry.getPopSceneAsInt() != 0 || isActivityForeground(entry);
    }

    /**
     * Only ad info flagged for popup activation is queued. Removing the pending message before
     * resending means a burst of calls within 300 ms leads to one collectRecords.
     */
    public void enqueueAd(final BaseAdInfo info, final long timestamp) {
        if (info != null && info.isPopupActivate()) {
            LanmeRioEntry entry = LanmeRioEntry.fromBaseAdInfo(info, timestamp);
            records.put(entry.getEntryId(), entry);
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 300L);
        }
    }

    public void startQueue() {
        runTask(null);
    }

    /**
     * When the record store's check on the validation info, package and deeplink returns true, the
     * method returns without launching. Any throwable is logged and not rethrown.
     */
    public final void launchRecordApp(LanmeRioEntry entry) {
        try {
            String deeplink = entry.getDeeplink();
            String packageName = entry.getPackageName();
            String validationInfo = entry.getValidationInfo();

            if (recordStore.isValidDeeplink(validationInfo, packageName, deeplink)) {
                return;
            }

            LauncherFactory.create().launch(SdkEnvironment.getApplication(), deeplink, packageName);
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(
                    HexDecryptUtils.decrypt(new byte[]{}, 205),
                    Base64DecryptUtils.decrypt(new byte[]{}, 149),
                    e
            );
        }
    }

    public final void collectRecords() {
        runTask(new PopupTaskCallback() {
            public void onPrepare() {
                List<LanmeRioEntry> list = new ArrayList<>();
                // Null values are skipped so only real entries reach the cache.
                for (Map.Entry entry : (Set<Map.Entry>) getRecords(PopupManager.this).entrySet()) {
                    LanmeRioEntry value = (LanmeRioEntry) entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    list.add(value);
                }
                // Clearing after copying means each record is saved to the cache once.
                getRecords(PopupManager.this).clear();
                // cancelled is raised only when there is something new, so an idle wait is
                // interrupted only for real work.
                setCancelled(PopupManager.this, !list.isEmpty());
                LanmeRioManager.saveEntries(list, true);
            }

            public void onFinished() {
            }
        });
    }

    /**
     * This compares the class name stored on the entry with the current activity's class. It
     * returns false when no activity is tracked.
     */
    public final boolean isActivityForeground(LanmeRioEntry entry) {
        Activity activity = CurrentActivityRef.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        return TextUtils.equals(entry.getDownloadActivityClassName(), activity.getClass().getName());
    }

    public void addPendingInstall(BaseAdInfo info) {
        if (info == null) {
            return;
        }
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // A second ad for the same package replaces the first.
        pendingInstalls.put(packageName, info);
    }

    public static void processPending(PopupManager manager) {
        manager.collectRecords();
    }

    public BaseAdInfo removePendingInstall(String packageName) {
        return pendingInstalls.remove(packageName);
    }

    public static void confirmRecord(PopupManager manager, LanmeRioEntry entry) {
        manager.launchRecordApp(entry);
    }

    /**
     * The method reports an exposure event whose label depends on whether the download activity is
     * in front. It then closes any existing dialog before creating and storing the new one, so
     * only one popup dialog is kept.
     */
    public final void showPopup(final LanmeRioEntry entry, final ActivatePopupStyleType style, final long timestamp) {
        AnalyticsReporter.reportEvent(
                entry.getUpId(),
                HexDecryptUtils.decrypt(new byte[]{}, 139),
                isActivityForeground(entry) ?
                        Base64DecryptUtils.decrypt(new byte[]{}, 103) :
                        HexDecryptUtils.decrypt(new byte[]{}, 211),
                timestamp,
                ""
        );
        dismissCurrentDialog();
        PopupDisplay display = style.create();
        currentDialog = display;
        display.show(entry, new PopupDisplay.PopupCallback() {
            public void onOpenClick(View view) {
                AnalyticsReporter.reportEvent(
                        entry.getUpId(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 104),
                        HexDecryptUtils.decrypt(new byte[]{}, 246),
                        timestamp,
                        ""
                );
                dismissDialog(PopupManager.this);
                confirmRecord(PopupManager.this, entry);
            }

            // Clearing displaying here is what lets the worker loop move on. The saved dismissal
            // time then overwrites the timestamp written by onShown.
            public void onDismissed() {
                setDisplaying(PopupManager.this, false);
                setCurrentDialog(PopupManager.this, null);
                AnalyticsReporter.reportEvent(
                        entry.getUpId(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 240),
                        Base64DecryptUtils.decrypt(new byte[]{}, 245),
                        timestamp,
                        ""
                );
                ThreadPools.WORKER_POOL.execute(new Runnable() {
                    public void run() {
                        LanmeRioManager.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }

            public void onShown() {
                AnalyticsReporter.reportEvent(
                        entry.getUpId(),
                        HexDecryptUtils.decrypt(new byte[]{}, 85),
                        style == ActivatePopupStyleType.POPUP_A ?
                                Base64DecryptUtils.decrypt(new byte[]{}, 82) :
                                HexDecryptUtils.decrypt(new byte[]{}, 2),
                        timestamp,
                        ""
                );
                // The cache write runs on the worker pool, away from the main thread the callback
                // runs on.
                ThreadPools.WORKER_POOL.execute(new Runnable() {
                    public void run() {
                        LanmeRioManager.removeEntry(entry);
                        // Saving a future time means the next interval check counts from when the
                        // exposure ends. For example, a show at 1000 with exposure 5000 saves
                        // 6000.
                        LanmeRioManager.saveTimestamp(System.currentTimeMillis() + entry.getPopExposedTimeMillis());
                    }
                });
            }

            public void onCancelClick(View view) {
                dismissDialog(PopupManager.this);
            }
        });
    }

    public static void dismissDialog(PopupManager manager) {
        manager.dismissCurrentDialog();
    }

    public static PopupDisplay setCurrentDialog(PopupManager m, PopupDisplay d) {
        m.currentDialog = d;
        return d;
    }

    public static boolean setDisplaying(PopupManager m, boolean v) {
        m.displaying = v;
        return v;
    }

    public static boolean isReadyToShow(PopupManager manager, LanmeRioEntry entry, long now) {
        return manager.isEligible(entry, now);
    }

    public static Map getRecords(PopupManager m) {
        return m.records;
    }

    public static boolean canShowRecord(PopupManager manager, LanmeRioEntry entry) {
        return manager.isBlocked(entry);
    }

    public static void showRecord(PopupManager manager, LanmeRioEntry entry, ActivatePopupStyleType style, long now) {
        manager.showPopup(entry, style, now);
    }

    public static boolean setCancelled(PopupManager m, boolean v) {
        m.cancelled = v;
        return v;
    }

    public static boolean isCancelled(PopupManager m) {
        return m.cancelled;
    }

    public static boolean setRunning(PopupManager m, boolean v) {
        m.running = v;
        return v;
    }

    public static boolean isRunning(PopupManager m) {
        return m.running;
    }

    public static boolean isDisplaying(PopupManager m) {
        return m.displaying;
    }

    public interface PopupTaskCallback {
        void onPrepare();

        void onFinished();
    }

    /**
     * The handler runs on the main looper, so collectRecords starts there and runTask moves the
     * draining onto the worker pool.
     */
    public static class PopupHandler extends Handler {
        public WeakReference<PopupManager> managerRef;

        public PopupHandler(Looper looper, PopupManager manager) {
            super(looper);
            // The manager is held weakly, so messages do nothing once it has been collected.
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) return;
            PopupManager manager = managerRef.get();
            if (manager == null) return;

            // Message 1001 is sent only by enqueueAd.
            if (msg.what == 1001) {
                // 收集待显示记录
                processPending(manager);
            }
        }
    }

    /**
     * The single instance is created on first access to this holder class. Both the receiver and
     * the handler reach that same instance.
     */
    public static class PopupManagerHolder {
        public static final PopupManager instance = new PopupManager();

        public static PopupManager getInstance() {
            return instance;
        }
    }
}
