/*
 * Routes ad requests in an Android app to loaded ad adapters and places the resulting views on
 * screen. A process-wide singleton holds BaseAdAdapter instances and a map of AdItem records keyed
 * by integer id. Load, show, check, timeout and close requests arrive as JSON strings, are parsed
 * by AdTracker.parseJsonMap, matched to a stored item, and passed to the adapter whose name equals
 * the item's adapter name; some native and embedded ads go to NativeAdManager instead.
 * applicationAttachBaseContext must run first, because it is where adapter class names are read
 * from assets and instantiated. Most view work is posted to the main thread, into FrameLayout slot
 * containers that getOrCreateLayout adds to each activity and caches per activity. viewState,
 * displayMode, bannerWidth and savedWidth are shared by the hide and restore methods so a
 * collapsed banner slot can later get its width back.
 */
package ad.mediation.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.belviren.NativeBridge;
import com.qq.e.base.IInApp;

import ad.loader.AdTracker;
import adsdk.core.nativead.render.manager.NativeAdManager;
import ad.util.CurrentActivityRef;
import misadex.sdk.ads.nativead.BaseAdView;
import registry.ModuleRegistry;
import singleton.Singleton;
import app.core.storage.AssetBundleLoader;
import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.core.storage.MainThreadRunner;
import app.config.xml.SplashConfig;
import sdk.facade.SdkFacade;
import app.lifecycle.hook.SdkBridge;
import app.tracking.config.ReportBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Implements the AdLifecycle callbacks, so the host drives it with activity and application
 * events; instances come from Singleton.getInstance through getInstance, and every field below is
 * shared by all callers of that one instance.
 */
public final class ResultHandler extends Singleton implements AdLifecycle {

    /**
     * Adapter class names read by parseConfigKeys, kept without duplicates and in file order;
     * loadAdapters instantiates them in this order, and the list is static, so each parse clears
     * and refills it.
     */
    public static final List<String> configKeys = new ArrayList<>();
    /**
     * Because this is true, the AssertionError check on a null class loader in loadAdapter is
     * skipped.
     */
    private static final boolean assertionsDisabled = true;
    public Application application = null;
    /**
     * Adapters that passed init, in load order; findAdapter returns the first whose name matches,
     * so a later adapter with the same name is never reached.
     */
    public List<BaseAdAdapter> adapters = new ArrayList<>();
    /**
     * Outer key is the activity's hashCode as a decimal string, inner key is a slot key;
     * activityOnDestroy drops an activity's entry.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache = new ConcurrentHashMap<>();
    /**
     * Items live here from loadAd until releaseItem or cleanupAdItems removes them; a concurrent
     * map because requests write on the caller's thread while posted runnables read on the main
     * thread.
     */
    public ConcurrentHashMap<Integer, AdItem> adItems = new ConcurrentHashMap<>();
    /**
     * Pixel width of the banner container, or -1 (MATCH_PARENT), set when getOrCreateLayout builds
     * an activity's containers and used by showBannerCheck when no width was saved.
     */
    public int bannerWidth = -1;
    public boolean enabled = true;
    /**
     * 1 after showBannerCheck and 0 after collapseLayouts; each of those methods does nothing when
     * the state already matches, so repeated calls are no-ops.
     */
    public int viewState = 1;
    /**
     * Chooses how slots are hidden and restored: 1 resizes only, 2 resizes and changes visibility,
     * any other value changes visibility only.
     */
    public int displayMode = 0;
    /**
     * -3 means no width is saved; it is distinct from MATCH_PARENT (-1) and WRAP_CONTENT (-2), so
     * any real layout width, including those two constants, can be saved by collapseLayouts and
     * restored by showBannerCheck.
     */
    public int savedWidth = -3;

    public ResultHandler() {
        new Handler(Looper.getMainLooper());
    }

    public static ResultHandler getInstance() {
        return (ResultHandler) Singleton.getInstance(ResultHandler.class);
    }

    /**
     * Static setter that returns the value it stored, so the anonymous runnables below can write
     * the field through the outer instance.
     */
    public static int setSavedWidth(ResultHandler handler, int width) {
        handler.savedWidth = width;
        return width;
    }

    public void closeSlot(final String adKey) {
        NativeAdManager.getInstance().closeNativeAD(adKey);
    }

    /**
     * Returns null for null params, a missing id or an unknown id; an id that is not a decimal
     * integer makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public final AdItem findItem(HashMap<String, String> params, boolean merge) {
        if (params == null) {
            return null;
        }
        String id = params.get(HexDecryptUtils.decrypt(new byte[]{}, 234));
        if (id == null) {
            return null;
        }
        AdItem item = this.adItems.get(Integer.parseInt(id));
        // Params are merged into the stored item only when merge is set and the map has at least
        // six entries, so a small lookup map carrying little more than the id never overwrites
        // stored fields.
        if (merge && item != null && params.size() > 5) {
            item.applyParams(params);
        }
        return item;
    }

    public final AdItem findAndUpdateItem(HashMap<String, String> params) {
        return findItem(params, true);
    }

    /**
     * Undoes hideLayout for one slot: mode 1 sets both dimensions back to MATCH_PARENT, replacing
     * the 1x1 size, and other modes only make it visible; if the slot already holds a child while
     * viewState is 1, collapseLayouts is then called, which shrinks or hides its own slot and sets
     * viewState to 0.
     */
    public void showBannerLayout() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                FrameLayout layoutForSlot = getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                if (layoutForSlot != null) {
                    if (ResultHandler.this.displayMode != 1) {
                        layoutForSlot.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = layoutForSlot.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutForSlot.setLayoutParams(layoutParams);
                    }
                    layoutForSlot.requestLayout();
                    if (layoutForSlot.getChildCount() > 0 && ResultHandler.this.getViewState() == 1) {
                        ResultHandler.this.collapseLayouts();
                    }
                }
            }
        });
    }

    /**
     * Returns 0 both for a negative id and for an id with no stored item, so callers cannot tell
     * that from a real status of 0.
     */
    public int getAdStatus(int id) {
        AdItem itemById = getItemById(id);
        if (itemById != null) {
            return itemById.getStatus();
        }
        return 0;
    }

    /**
     * Merges the JSON params into the stored item, then runs the adapter's checkAD on the main
     * thread; an unknown item does nothing and an unknown adapter name is only logged; the
     * synchronized block covers only the posting, not the check itself.
     */
    public void checkAd(final String json) {
        HashMap<String, String> params = AdTracker.parseJsonMap(json);
        final AdItem item = findAndUpdateItem(params);
        if (item != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        String adapterName = item.getAdapterName();
                        BaseAdAdapter adapter = findAdapter(adapterName);
                        if (adapter != null) {
                            adapter.checkAD(item);
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 161));
                        sb.append(adapterName);
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 183), sb.toString());
                    }
                });
            }
        }
    }

    /**
     * Opens a stored ad with the adapter named by the stored item; the incoming item only supplies
     * updates through mergeFrom. Returns false when blocked, when the id is unknown or when no
     * adapter matches. Otherwise it returns the NativeAdManager result for native actions, or true
     * as soon as the adapter's openAD has been posted, before it runs.
     */
    public boolean handleAdRequest(final AdItem adItem, final AdActivityHost adActivityHost) {
        // When the reporter module is present, enabled and allows this slot type, an item that is
        // not preloaded is failed and marked blocked without reaching any adapter.
        if (ModuleRegistry.adReporter != null && ModuleRegistry.adReporter.isEnabled() && ModuleRegistry.adReporter.isAllowed(adItem.getSlotType()) && !adItem.isPreloaded()) {
            adItem.setFailure(HexDecryptUtils.decrypt(new byte[]{}, 58), "");
            Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 151));
            adItem.markBlocked();
            return false;
        }
        final AdItem storedItem = getItemById(adItem.getId());
        if (storedItem != null) {
            HashMap<String, String> params = storedItem.getParams();
            // The payload is built from the stored params before mergeFrom runs, and is skipped
            // for one channel value.
            if (!adItem.getChannel().equals(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                ReportBuilder.buildPayload(params);
            }
            storedItem.mergeFrom(adItem);
            final String adapterName = storedItem.getAdapterName();
            // More than 30 stored items triggers cleanupAdItems, which drops only expired or
            // closed ones, so the map can still stay above 30.
            if (adItems.size() > 30) {
                cleanupAdItems();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            sb.append(storedItem.getDescription());
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), sb.toString());
            scheduleVersionCheck(storedItem);
            final BaseAdAdapter adapter = findAdapter(adapterName);
            String action = storedItem.getAction();
            // Gravity is adjusted before the adapter check, so the slot moves even when the
            // request then fails for lack of an adapter.
            adjustLayoutGravity(storedItem);
            // Without an adapter the item records the failure, any native view cached under its id
            // is dropped, and false is returned.
            if (adapter == null) {
                storedItem.setFailure("", Base64DecryptUtils.decrypt(new byte[]{}, 156) + adapterName);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                sb2.append(adapterName);
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 247), sb2.toString());
                NativeAdManager.getInstance().removeNativeData(storedItem.getId());
                return false;
            }
            // markLoading runs before both the native path and the adapter path.
            storedItem.markLoading();
            if (action.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 140)) || action.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                return NativeAdManager.getInstance().dispatchNativeAd(storedItem, adActivityHost);
            }
            // A third action value uses the native path only when NativeAdManager already caches a
            // view for this id; resolveAdView also attaches the item to that view as its
            // controller.
            if (resolveAdView(adItem) != null) {
                String action2 = storedItem.getAction();
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 162), action2)) {
                    return NativeAdManager.getInstance().dispatchNativeAd(storedItem, adActivityHost);
                }
            }
            storedItem.markOpening();
            // Posted rather than run inline; a null host is replaced by one from
            // createActivityHost that reads the current activity when the adapter asks for it.
            MainThread.post2(new Runnable() {
                public void run() {
                    if (adActivityHost != null) {
                        adapter.openAD(storedItem, adActivityHost);
                    } else {
                        adapter.openAD(storedItem, createActivityHost(storedItem));
                    }
                }
            });
            return true;
        }
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 136));
        return false;
    }

    /**
     * The JSON may name several items; getItemsByKeys returns one entry per part, and only the
     * first is shown. For example, two parts make the whole JSON an extra on the first item, while
     * an unknown first part yields null and nothing happens. The whole JSON's params are then
     * merged and handleAdRequest runs on the main thread, its result discarded.
     */
    public void showAd(String json) {
        List<AdItem> itemsByKeys = ResultHandler.getInstance().getItemsByKeys(json);
        AdItem adItem = null;
        if (itemsByKeys != null) {
            adItem = itemsByKeys.get(0);
            if (itemsByKeys.size() > 1) {
                adItem.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 177), json);
            }
        }
        HashMap<String, String> params = AdTracker.parseJsonMap(json);
        if (adItem != null) {
            adItem.applyParams(params);
            synchronized (this) {
                final AdItem shownItem = adItem;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        handleAdRequest(shownItem, createActivityHost(shownItem));
                    }
                });
            }
        }
    }

    /**
     * The item is marked done and removed from the map at once, on the calling thread, and only
     * the adapter cleanup is posted; with no matching item or adapter, no cleanup is posted.
     */
    public void timeoutAd(String json) {
        HashMap<String, String> params = AdTracker.parseJsonMap(json);
        final AdItem item = findAndUpdateItem(params);
        if (item != null) {
            item.markDone();
            releaseItem(item);
        }
        final BaseAdAdapter adapter = item != null ? findAdapter(item.getAdapterName()) : null;
        if (adapter != null) {
            Runnable task = new Runnable() {
                public void run() {
                    try {
                        String action = item.getAction();
                        // Any exception in this cleanup, including from the adapter, is caught and
                        // logged so it cannot escape the main-thread runnable.
                        if (action.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 11)) || action.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
                            NativeAdManager.getInstance().removeNativeData(item.getId());
                        }
                        adapter.clearTimeOutAd(item);
                        cleanupAdItems();
                    } catch (Throwable unused) {
                        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 217));
                    }
                }
            };
            MainThreadRunner.runOnMainThread(task);
        }
    }

    /**
     * A JSON that parseFrom rejects is dropped. An accepted item is stored before the adapter is
     * looked up on the main thread, so it stays in the map even when no adapter matches and only
     * an error is set.
     */
    public void loadAd(final String json) {
        AdItem adItem = new AdItem();
        if (adItem.parseFrom(json)) {
            synchronized (this) {
                this.adItems.put(Integer.valueOf(adItem.getId()), adItem);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        String adapterName = adItem.getAdapterName();
                        BaseAdAdapter adapter = findAdapter(adapterName);
                        if (adapter != null) {
                            // For these action values a load listener caches the loaded BaseAdView
                            // in NativeAdManager under the item id, which is where resolveAdView
                            // and the native paths of handleAdRequest and closeAdItem later find
                            // it; failures are only logged.
                            if (adItem.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 156)) || adItem.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 164)) || adItem.getAction().contains(Base64DecryptUtils.decrypt(new byte[]{}, 219)) || adItem.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                                adItem.setLoadListener(new AdItem.LoadListener() {
                                    public void onFailure(String code, String msg) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                                        sb.append(adItem.getId());
                                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 40), sb.toString());
                                    }

                                    public void onLoaded(BaseAdView baseAdView) {
                                        NativeAdManager.getInstance().putNativeData(adItem.getId(), baseAdView);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                                        sb.append(adItem.getId());
                                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 209), sb.toString());
                                    }
                                });
                            }
                            // prepare runs before loadAD, and the action is recorded with
                            // EventReporter only after the adapter call returns.
                            adItem.prepare();
                            adapter.loadAD(adItem);
                            EventReporter.getInstance2().recordWindowed(adItem.getAction());
                            return;
                        }
                        adItem.setError("", HexDecryptUtils.decrypt(new byte[]{}, 70) + adapterName);
                        StringBuilder sb = new StringBuilder();
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                        sb.append(adapterName);
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 49), sb.toString());
                    }
                });
            }
        }
    }

    /**
     * Looks the item up without merging the JSON; refresh wins, and the delay is applied only when
     * refresh is false; an unknown item is ignored.
     */
    public void updateAd(String json, boolean refresh, int delay) {
        AdItem item = findItem(AdTracker.parseJsonMap(json), false);
        if (item != null) {
            if (refresh) {
                item.refresh();
            } else {
                item.setDelay(delay);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    /**
     * Forwards to every adapter in load order, skipping null entries.
     */
    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 34));
        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onResume();
            }
        }
    }

    /**
     * After the adapters are told, the slot containers cached for this activity are forgotten,
     * using the same hash-code key as getOrCreateLayout, so a new activity gets fresh containers.
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAdAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onDestroy();
            }
        }
        String activityKey = "" + activity.hashCode();
        if (layoutCache.containsKey(activityKey)) {
            layoutCache.remove(activityKey);
        }
    }

    /**
     * The order matters: the application is stored first because parseConfigKeys reads assets
     * through it, adapters are then created from the parsed names, and only loaded adapters
     * receive the attach call before the optional module init and AdTracker.restoreKeys.
     */
    public void applicationAttachBaseContext(Application app, Context context) {
        this.application = app;
        parseConfigKeys();
        loadAdapters();
        if (this.adapters.size() > 0) {
            for (int i = 0; i < this.adapters.size(); i++) {
                this.adapters.get(i).applicationAttachBaseContext(app, context);
            }
        }
        if (ModuleRegistry.initializableModule != null) {
            ModuleRegistry.initializableModule.init();
        }
        AdTracker.restoreKeys();
    }

    /**
     * Forwards only to adapters already loaded in applicationAttachBaseContext; if that never ran,
     * the list is empty and nothing happens.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        if (this.adapters.size() > 0) {
            for (int i = 0; i < this.adapters.size(); i++) {
                this.adapters.get(i).applicationOnCreate(app);
            }
        }
    }

    /**
     * Each asset entry is parsed as an XML document and the text of the first element with one tag
     * name becomes an adapter class name. Entries without that element are skipped. Any exception
     * ends the loop but keeps the names collected before it, and getBytes uses the platform
     * default charset.
     */
    public void parseConfigKeys() {
        configKeys.clear();
        try {
            List list = AssetBundleLoader.loadEntries(application, SdkFacade.sharedInstance().resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 64)));
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 114) + list.size());
            for (int i = 0; i < list.size(); i++) {
                String entry = (String) list.get(i);
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 166)).item(0);
                    if (element != null && !configKeys.contains(element.getTextContent())) {
                        configKeys.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadAdapters() {
        for (String key : configKeys) {
            loadAdapter(key);
        }
    }

    /**
     * The class must extend BaseAdAdapter and have a public no-argument constructor; it is kept
     * only when init with the current activity returns true. Any exception, such as an unknown
     * class name, is printed and that name is skipped; other names still load.
     */
    public final void loadAdapter(String str) {
        if (str != null) {
            ClassLoader classLoader = ResultHandler.class.getClassLoader();
            try {
                if (!assertionsDisabled && classLoader == null) {
                    throw new AssertionError();
                }
                Class<?> adapterClass = classLoader.loadClass(str);
                if (BaseAdAdapter.class.isAssignableFrom(adapterClass)) {
                    BaseAdAdapter adapter = (BaseAdAdapter) adapterClass.newInstance();
                    if (adapter.init(getCurrentActivity())) {
                        adapters.add(adapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the top activity reported by SdkBridge and falls back to CurrentActivityRef; the
     * class-name log is written only when the first source has one.
     */
    public Activity getCurrentActivity() {
        Activity topActivity = SdkBridge.getSharedInstance().getTopActivity();
        if (topActivity != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 101));
            sb.append(topActivity.getLocalClassName());
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 221), sb.toString());
        }
        return topActivity == null ? CurrentActivityRef.getInstance().getActivity() : topActivity;
    }

    /**
     * The container comes from getSlotLayout, which applies slot-type rules and uses the
     * foreground activity; when it returns null, attachView adds nothing.
     */
    public void showAdView(View view, String key, AdItem adItem) {
        attachView(view, key, getSlotLayout(key, adItem));
    }

    public BaseAdView getAdView(String str) {
        return requestAdView(str, 0, 0, 0, 0);
    }

    /**
     * Merges the incoming item into the stored one. Native close is used for two action values, or
     * for a third when a cached view exists; otherwise the adapter's closeAD runs, and a missing
     * adapter is only logged. An id with no stored item is only logged at the start.
     */
    public void closeAdItem(final AdItem adItem) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 100));
        sb.append(adItem);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 16), sb.toString());
        AdItem itemById = getItemById(adItem.getId());
        if (itemById != null) {
            itemById.mergeFrom(adItem);
            String adapterName = itemById.getAdapterName();
            final BaseAdAdapter adapter = findAdapter(adapterName);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 151));
            sb2.append(adapterName);
            sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 211));
            sb2.append(adItem.getSlotType());
            sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 201));
            sb2.append(adItem.getAction());
            sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 187));
            sb2.append(adItem.getChannel());
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 27), sb2.toString());
            if (itemById.getAction().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 165)) || TextUtils.equals(itemById.getAction(), Base64DecryptUtils.decrypt(new byte[]{}, 66)) || (TextUtils.equals(itemById.getAction(), Base64DecryptUtils.decrypt(new byte[]{}, 90)) && resolveAdView(adItem) != null)) {
                NativeAdManager.getInstance().closeNativeAdById(itemById.getId());
            } else if (adapter != null) {
                adapter.closeAD(itemById);
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                sb3.append(adapterName);
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 136), sb3.toString());
            }
        }
    }

    /**
     * Synchronized so two cleanups do not interleave; removing through the key-set iterator
     * deletes the map entry, and each expired or closed item is released before removal.
     */
    public void cleanupAdItems() {
        synchronized (this) {
            Iterator<Integer> it = this.adItems.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                AdItem adItem = this.adItems.get(key);
                if (adItem != null && (adItem.getState() == AdItem.STATE_EXPIRED || adItem.getState() == AdItem.STATE_CLOSED)) {
                    adItem.release();
                    it.remove();
                }
            }
        }
    }

    /**
     * Matching ignores case; a null name matches nothing, since equalsIgnoreCase returns false for
     * null.
     */
    public BaseAdAdapter findAdapter(String str) {
        for (BaseAdAdapter adapter : this.adapters) {
            if (adapter != null && adapter.getName().equalsIgnoreCase(str)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Sets viewState to 1 on the calling thread before the posted work runs. On the main thread,
     * if either of two slots holds a child, collapseLayouts runs instead and sets viewState back
     * to 0. Otherwise the banner slot regains WRAP_CONTENT height and the saved width, or
     * bannerWidth when none is saved, and savedWidth returns to -3. Example: a collapse that saved
     * 1152 restores width 1152.
     */
    public void showBannerCheck() {
        if (this.viewState != 1) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 102));
            this.viewState = 1;
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    FrameLayout layoutForSlot = getLayoutForSlot(HexDecryptUtils.decrypt(new byte[]{}, 61));
                    FrameLayout layoutForSlot2 = getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                    StringBuilder sb = new StringBuilder();
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                    sb.append(layoutForSlot2);
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 169));
                    sb.append(layoutForSlot2 != null ? layoutForSlot2.getChildCount() : 0);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 175), sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    sb2.append(layoutForSlot);
                    sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    sb2.append(layoutForSlot != null ? layoutForSlot.getChildCount() : 0);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 136), sb2.toString());
                    if ((layoutForSlot == null || layoutForSlot.getChildCount() <= 0) && (layoutForSlot2 == null || layoutForSlot2.getChildCount() <= 0)) {
                        FrameLayout layoutForSlot3 = getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                        if (layoutForSlot3 != null) {
                            // Mode 2 resizes and shows, mode 1 only resizes, and any other mode
                            // only makes the slot visible without touching its size.
                            if (ResultHandler.this.displayMode != 1) {
                                if (ResultHandler.this.displayMode == 2) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutForSlot3.getLayoutParams();
                                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                    layoutParams.width = ResultHandler.this.savedWidth != -3 ? ResultHandler.this.savedWidth : ResultHandler.this.bannerWidth;
                                    ResultHandler.setSavedWidth(ResultHandler.this, -3);
                                    layoutForSlot3.setLayoutParams(layoutParams);
                                }
                                layoutForSlot3.setVisibility(View.VISIBLE);
                            } else {
                                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutForSlot3.getLayoutParams();
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append(HexDecryptUtils.decrypt(new byte[]{}, 103));
                                sb3.append(ResultHandler.this.bannerWidth);
                                sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                                sb3.append(layoutParams2.width);
                                sb3.append(HexDecryptUtils.decrypt(new byte[]{}, 231));
                                sb3.append(ResultHandler.this.savedWidth);
                                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 70), sb3.toString());
                                layoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams2.width = ResultHandler.this.savedWidth != -3 ? ResultHandler.this.savedWidth : ResultHandler.this.bannerWidth;
                                ResultHandler.setSavedWidth(ResultHandler.this, -3);
                                layoutForSlot3.setLayoutParams(layoutParams2);
                            }
                        }
                        return;
                    }
                    ResultHandler.this.collapseLayouts();
                }
            });
        }
    }

    /**
     * The lookup uses only the item's id; when a cached view is found the item becomes its
     * controller, so later events on that view act on this item; a null item returns null after
     * logging.
     */
    public BaseAdView resolveAdView(AdItem adItem) {
        if (adItem != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 66));
            sb.append(adItem.getId());
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 32));
            sb.append(adItem.getAction());
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 58), sb.toString());
            BaseAdView baseAdView = (BaseAdView) NativeAdManager.getInstance().getNativeDataById(adItem.getId());
            if (baseAdView != null) {
                baseAdView.getController().attachController(adItem);
            }
            return baseAdView;
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 209));
        return null;
    }

    public boolean closeEmbedded(AdItem adItem) {
        return NativeAdManager.getInstance().closeEmbeddedAd(adItem);
    }

    /**
     * Unlike showAdView, the container comes from getLayoutForSlot, which uses getCurrentActivity
     * and restricts two keys to activities implementing IInApp.
     */
    public void attachToSlot(View view, String key) {
        attachView(view, key, getLayoutForSlot(key));
    }

    /**
     * getActivity is evaluated on each call, so the host follows whichever activity is current
     * when the adapter asks, not the one current at creation.
     */
    public AdActivityHost createActivityHost(final AdItem adItem) {
        return new ExtendedAdActivityHost() {
            public Activity getActivity() {
                return ResultHandler.this.getCurrentActivity();
            }

            public void onViewClick(View view, String str) {
                // Clicks are recorded only for two action values or one channel; routing below
                // depends on slot type alone.
                if (adItem != null && (adItem.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 216)) || adItem.getAction().equals(HexDecryptUtils.decrypt(new byte[]{}, 77)) || adItem.getChannel().equals(Base64DecryptUtils.decrypt(new byte[]{}, 50)))) {
                    adItem.markClicked();
                }
                // Two slot types go through showAdView, with custom-layout items sent to one
                // constant key; a third slot type goes to a different constant key through
                // attachToSlot; every other type uses the key passed in.
                if (adItem.getSlotType().equals(HexDecryptUtils.decrypt(new byte[]{}, 110)) || adItem.getSlotType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                    if (adItem.isCustomLayout()) {
                        ResultHandler.getInstance().showAdView(view, Base64DecryptUtils.decrypt(new byte[]{}, 228), adItem);
                    } else {
                        ResultHandler.getInstance().showAdView(view, str, adItem);
                    }
                } else if (adItem.getSlotType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
                    ResultHandler.getInstance().attachToSlot(view, HexDecryptUtils.decrypt(new byte[]{}, 63));
                } else {
                    ResultHandler.getInstance().attachToSlot(view, str);
                }
            }
        };
    }

    /**
     * Mode 1 shrinks the slot to 1x1 pixels and leaves it visible; other modes make it INVISIBLE,
     * which keeps its space in the layout, unlike the GONE used by collapseLayouts. savedWidth is
     * not touched, so showBannerLayout later restores MATCH_PARENT, not an earlier width.
     */
    public void hideLayout() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                FrameLayout layoutForSlot = getLayoutForSlot(HexDecryptUtils.decrypt(new byte[]{}, 235));
                StringBuilder sb = new StringBuilder();
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 67));
                sb.append(ResultHandler.this.displayMode);
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 1), sb.toString());
                if (layoutForSlot != null) {
                    if (ResultHandler.this.displayMode != 1) {
                        layoutForSlot.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = layoutForSlot.getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        layoutForSlot.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Returns null when no activity is current; two keys get a container only in activities
     * implementing IInApp, and every other key is created on demand; a null key makes key.equals
     * throw.
     */
    public FrameLayout getLayoutForSlot(String key) {
        FrameLayout slotLayout;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        if (!key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46)) && !key.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
            slotLayout = getOrCreateLayout(currentActivity, key);
        } else if (currentActivity instanceof IInApp) {
            slotLayout = getOrCreateLayout(currentActivity, key);
        } else {
            slotLayout = null;
        }
        return slotLayout;
    }

    /**
     * Loads a class by name, creates it with its no-argument constructor and calls one declared
     * no-argument method, discarding its result; the returned array is never written, so it is {0,
     * 0} in every case. Exceptions are printed, and other throwables, such as linkage errors, are
     * swallowed.
     */
    public int[] loadVersionInfo() {
        int[] result = {0, 0};
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 177));
            cls.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 241)).invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // other throwables are ignored
        }
        return result;
    }

    /**
     * Negative ids return null without touching the map.
     */
    public AdItem getItemById(int id) {
        if (id < 0) {
            return null;
        }
        return this.adItems.get(Integer.valueOf(id));
    }

    public Application getApplication() {
        return this.application;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void onAdShown(String str) {
    }

    /**
     * A null or empty JSON returns null; otherwise the params are merged like findAndUpdateItem.
     */
    public AdItem getItemByJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return findAndUpdateItem(AdTracker.parseJsonMap(json));
    }

    /**
     * String.split takes a regular expression and drops trailing empty parts. Each part is looked
     * up and merged on its own, so the list has one entry per part and holds null for unknown
     * parts; only null or empty input returns null.
     */
    public List<AdItem> getItemsByKeys(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String[] split = json.split(Base64DecryptUtils.decrypt(new byte[]{}, 147));
        List<AdItem> arrayList = new ArrayList<>();
        for (String part : split) {
            arrayList.add(findAndUpdateItem(AdTracker.parseJsonMap(part)));
        }
        return arrayList;
    }

    /**
     * Removes the item from the map and, for two action values, its cached native view, then
     * releases it; a null item is ignored, and an id already absent is simply not removed again.
     */
    public void releaseItem(AdItem adItem) {
        if (adItem != null) {
            int id = adItem.getId();
            if (adItems.containsKey(id)) {
                adItems.remove(Integer.valueOf(id));
            }
            String action = adItem.getAction();
            if (action.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 239)) || action.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                NativeAdManager.getInstance().removeNativeData(id);
            }
            adItem.release();
        }
    }

    /**
     * Acts only when viewState is not 0 and sets it to 0 on the calling thread. Mode 1 shrinks the
     * slot to 1x1 but keeps it visible, mode 2 shrinks it and sets GONE, and other modes only set
     * GONE. The width is saved only while savedWidth is -3. For example, a slot 1152 wide saves
     * 1152, and a later 1x1 width never overwrites it before showBannerCheck resets it.
     */
    public void collapseLayouts() {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 33));
        if (this.viewState != 0) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 69));
            this.viewState = 0;
            MainThreadRunner.runOnMainThread(new Runnable() {
                public void run() {
                    FrameLayout layoutForSlot = getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 92));
                    if (layoutForSlot != null) {
                        int mode = displayMode;
                        if (mode != 1) {
                            if (mode == 2) {
                                ViewGroup.LayoutParams layoutParams = layoutForSlot.getLayoutParams();
                                if (savedWidth == -3) {
                                    ResultHandler.setSavedWidth(ResultHandler.this, layoutParams.width);
                                }
                                layoutParams.height = 1;
                                layoutParams.width = 1;
                                layoutForSlot.setLayoutParams(layoutParams);
                            }
                            layoutForSlot.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams2 = layoutForSlot.getLayoutParams();
                            if (savedWidth == -3) {
                                ResultHandler.setSavedWidth(ResultHandler.this, layoutParams2.width);
                            }
                            layoutParams2.height = 1;
                            layoutParams2.width = 1;
                            layoutForSlot.setLayoutParams(layoutParams2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Merges the JSON params into the stored item and posts closeAdItem; unknown items are
     * ignored.
     */
    public void closeAdByKey(final String json) {
        HashMap<String, String> params = AdTracker.parseJsonMap(json);
        final AdItem item = findAndUpdateItem(params);
        if (item != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        closeAdItem(item);
                    }
                });
            }
        }
    }

    /**
     * Only for two channel values, loadVersionInfo runs 2000 ms later through
     * MainThread.postDelayed2; other items and null do nothing.
     */
    public final void scheduleVersionCheck(AdItem adItem) {
        if (adItem != null && (adItem.getChannel().equals(HexDecryptUtils.decrypt(new byte[]{}, 218)) || adItem.getChannel().equals(HexDecryptUtils.decrypt(new byte[]{}, 206)))) {
            MainThread.postDelayed2(new Runnable() {
                public void run() {
                    loadVersionInfo();
                }
            }, 2000L);
        }
    }

    /**
     * For two action values or two channel values, the item's priority places one slot. Below 100
     * it is bottom-centered; from 100 up it is top-centered and priority minus 100 is stored as a
     * string extra. For example, 130 gives top and "30", and 40 gives bottom with no extra. A
     * missing slot or non-FrameLayout params throws into the catch, which only logs.
     */
    public final void adjustLayoutGravity(AdItem adItem) {
        String action = adItem.getAction();
        String channel = adItem.getChannel();
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 147));
        sb.append(action);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        sb.append(channel);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 134));
        sb.append(adItem.getPriority());
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 162), sb.toString());
        if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 243)) || TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 159)) || TextUtils.equals(channel, HexDecryptUtils.decrypt(new byte[]{}, 102)) || TextUtils.equals(channel, HexDecryptUtils.decrypt(new byte[]{}, 19))) {
            try {
                int priority = adItem.getPriority();
                FrameLayout layoutForSlot = getLayoutForSlot(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutForSlot.getLayoutParams();
                if (priority < 100) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    // priorities from 100 up put the slot at the top, the rest is passed on as an offset
                    int offset = priority - 100;
                    adItem.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 56), "" + offset);
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                layoutForSlot.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 212), e);
            }
        }
    }

    /**
     * Uses SdkBridge's foreground activity rather than getCurrentActivity; only two slot types get
     * a container, and never for two excluded keys; all other cases return null.
     */
    public FrameLayout getSlotLayout(String key, AdItem adItem) {
        Activity currentActivity = SdkBridge.getSharedInstance().getForegroundActivity();
        if (currentActivity == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 65));
        sb.append(currentActivity.getLocalClassName());
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 138), sb.toString());
        if ((adItem.getSlotType().equals(HexDecryptUtils.decrypt(new byte[]{}, 200)) || adItem.getSlotType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 131))) && !key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139)) && !key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
            return getOrCreateLayout(currentActivity, key);
        }
        return null;
    }

    /**
     * The view's controller is the AdItem it was resolved with. Its changes are merged into the
     * stored copy before NativeAdManager opens the view. A null view or controller returns false,
     * and any exception, including one from an id with no stored copy, also returns false.
     */
    public boolean showEmbeddedAd(BaseAdView baseAdView, AdActivityHost adActivityHost) {
        if (baseAdView == null || baseAdView.getController() == null) {
            return false;
        }
        try {
            AdItem controller = baseAdView.getController();
            AdItem itemById = getItemById(controller.getId());
            HashMap<String, String> params = controller.getParams();
            if (!controller.getChannel().equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                ReportBuilder.buildPayload(params);
            }
            itemById.mergeFrom(controller);
            if (this.adItems.size() > 30) {
                cleanupAdItems();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            sb.append(controller);
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 151), sb.toString());
            scheduleVersionCheck(controller);
            return NativeAdManager.getInstance().openEmbeddedAd(baseAdView, adActivityHost);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The reporter and show-checker hooks run before the adapter lookup, so they run even when no
     * adapter matches and false is returned; otherwise true is returned as soon as loadAdSource is
     * posted.
     */
    public boolean dispatchLoadRequest(final ParamMap paramMap) {
        if (ModuleRegistry.adReporter != null) {
            ModuleRegistry.adReporter.report();
        }
        if (ModuleRegistry.adShowChecker != null) {
            ModuleRegistry.adShowChecker.prepare();
        }
        final BaseAdAdapter adapter = findAdapter(paramMap.getName());
        if (adapter == null) {
            return false;
        }
        MainThreadRunner.runOnMainThread(new Runnable() {
            public void run() {
                adapter.loadAdSource(paramMap);
            }
        });
        return true;
    }

    /**
     * A null container adds nothing. The container is cleared first except for two keys, whose
     * views accumulate. For two other keys the view's FrameLayout params are reused, or
     * MATCH_PARENT by WRAP_CONTENT centered params are created; a cast failure is logged and the
     * view is still added. Two further keys get an empty click listener so the view consumes its
     * own clicks.
     */
    public final void attachView(View view, final String str, ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (!HexDecryptUtils.decrypt(new byte[]{}, 7).equals(str)) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 198).equals(str)) {
                    viewGroup.removeAllViews();
                }
            }
            if (!HexDecryptUtils.decrypt(new byte[]{}, 127).equals(str) && !Base64DecryptUtils.decrypt(new byte[]{}, 252).equals(str)) {
                if (HexDecryptUtils.decrypt(new byte[]{}, 57).equals(str) || HexDecryptUtils.decrypt(new byte[]{}, 104).equals(str)) {
                    // an empty listener makes the view consume its own clicks
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                        }
                    });
                }
            } else {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 235), e.getMessage());
                }
            }
            // When the view already has a parent, that parent is added instead of the view, so
            // addView throws if the parent itself is already attached elsewhere.
            if (view.getParent() != null) {
                view = (View) view.getParent();
            }
            viewGroup.addView(view);
        }
    }

    public void onAdStatus(String str, int i) {
    }

    /**
     * On an activity's first use, creates the standard containers in a fixed order. Each is added
     * with addContentView, so later ones sit above earlier ones, and some are stored under two
     * keys. A standard key returns its container. Any other key gets a new full-screen container
     * tagged with the key, added on top and cached, so later calls for the same activity and key
     * return the same view.
     */
    public final FrameLayout getOrCreateLayout(Activity activity, String key) {
        String activityKey = "" + activity.hashCode();
        HashMap<String, FrameLayout> hashMap = layoutCache.get(activityKey);
        if (hashMap != null) {
            if (hashMap.containsKey(key)) {
                return hashMap.get(key);
            }
        } else {
            // first use for this activity: add the standard slot containers
            hashMap = new HashMap<>();

            // Full-screen container registered under one key.
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 224));
            activity.addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 5), frameLayout);

            // Full-screen container with bottom-center gravity, shared by two keys;
            // showBannerCheck restores this slot when the other slots are empty.
            FrameLayout frameLayout2 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            frameLayout2.setTag(HexDecryptUtils.decrypt(new byte[]{}, 223));
            activity.addContentView(frameLayout2, layoutParams);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 109), frameLayout2);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), frameLayout2);

            // Banner container whose width comes from the screen's aspect ratio below.
            FrameLayout frameLayout6 = new FrameLayout(activity);
            frameLayout6.setTag(HexDecryptUtils.decrypt(new byte[]{}, 135));
            WindowManager windowManager = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // compare as portrait: width is the shorter side
            if (width >= height) {
                int tmp = height;
                height = width;
                width = tmp;
            }
            // Example: on 1080x1920 the ratio is 0.5625, at most 0.8, so a nonzero SplashConfig
            // screen type gives -1 (MATCH_PARENT) and type 0 gives 1920*3/5 = 1152. On 1200x1400
            // the ratio is about 0.857, so the width is 1400*3/5 = 840 whatever the screen type.
            if (((float) width) / ((float) height) <= 0.8 && SplashConfig.getInstance().getScreenType() != 0) {
                this.bannerWidth = -1;
            } else {
                this.bannerWidth = (height * 3) / 5;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 159));
            sb2.append(this.bannerWidth);
            sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 52));
            sb2.append(displayMetrics.heightPixels);
            String sb3 = sb2.toString();
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 204), sb3);
            // The width is fixed here when the container is created; later changes to bannerWidth
            // only matter when showBannerCheck restores a slot.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.bannerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(frameLayout6, layoutParams2);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), frameLayout6);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 100), frameLayout6);

            FrameLayout frameLayout7 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout7.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            activity.addContentView(frameLayout7, layoutParams3);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), frameLayout7);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), frameLayout7);

            // A 1x1 container under one key, added without a tag.
            FrameLayout frameLayout8 = new FrameLayout(activity);
            activity.addContentView(frameLayout8, new FrameLayout.LayoutParams(1, 1));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), frameLayout8);

            FrameLayout frameLayout9 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout9.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 1));
            activity.addContentView(frameLayout9, layoutParams5);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 51), frameLayout9);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), frameLayout9);

            // Stored before the key check, so the standard containers stay cached even when the
            // requested key is not one of them and the fallback below runs.
            layoutCache.put(activityKey, hashMap);

            if (hashMap.get(key) != null) {
                return hashMap.get(key);
            }
        }
        // Reached when the key is neither cached nor standard.
        FrameLayout slotLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        slotLayout.setTag(key);
        activity.addContentView(slotLayout, slotParams);
        hashMap.put(key, slotLayout);
        this.layoutCache.put(activityKey, hashMap);
        return slotLayout;
    }

    public int getViewState() {
        return this.viewState;
    }

    public void closeAd(String adKey) {
        closeSlot(adKey);
    }

    /**
     * Asks NativeBridge for an ad JSON with the given values and returns the cached BaseAdView for
     * the id it names; without the expected key in the params, or with no cached view, the result
     * is null.
     */
    public BaseAdView requestAdView(String str, int i, int i2, int i3, int i4) {
        HashMap<String, String> params = AdTracker.parseJsonMap(NativeBridge.requestAdJson(str, i, i2, i3, i4, 0));
        if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
            return resolveAdView(new AdItem(params));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 55));
        sb.append(str);
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 172), sb.toString());
        return null;
    }

}
