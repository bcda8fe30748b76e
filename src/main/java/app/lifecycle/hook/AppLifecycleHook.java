/*
 * Fans application and activity lifecycle events out to a fixed set of optional module handlers
 * held in a static registry, and to a shared SDK bridge. attachBaseContext and onAppCreate each
 * run at most once, and some handlers only get these calls in the main process; onAppCreate also
 * loads an activity keyword list from an asset and registers activity callbacks that route to the
 * dispatch methods. Activity dispatch is gated by the initialized flag that init() sets and by
 * shouldTrackActivity. A resume that arrives before init() is parked and replayed as a create plus
 * a resume at the end of init(). When an action handler exists, SDK context setup waits for its
 * load callback; otherwise init() runs it directly.
 */
package app.lifecycle.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.SdkEnvironment;
import app.core.storage.AssetReader;
import app.core.storage.Logger;
import app.core.storage.ProcessNameUtils;

import logging.LogManager;

import app.sdk.core.common.registry.callbacks.LoadListener;
import registry.AdStatsReporter;

import static registry.ModuleRegistry.actionHandler;
import static registry.ModuleRegistry.adHandler;
import static registry.ModuleRegistry.appHandler;
import static registry.ModuleRegistry.blockHandler;
import static registry.ModuleRegistry.initHandler;
import static registry.ModuleRegistry.lastHandler;
import static registry.ModuleRegistry.listener;
import static registry.ModuleRegistry.resultDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares one set of flags and one keyword list.
 */
public final class AppLifecycleHook {

    /**
     * Set by init(); it stays null until then, and also afterward if null was passed, in which
     * case initSdkContext skips the app handler's init.
     */
    public static ReportOptions config;
    /**
     * Set once by init(). While false, dispatchCreate, dispatchPause and dispatchDestroy return at
     * once, and dispatchResume parks the activity instead.
     */
    public static boolean initialized = false;
    // Activity resumed before init(); replayed once init() runs.
    public static Activity currentActivity = null;

    /**
     * Makes attachBaseContext run its body at most once.
     */
    public static boolean applicationAttached = false;
    /**
     * Makes onAppCreate run its body at most once.
     */
    public static boolean applicationCreated = false;
    /**
     * Filled by loadKeywords; while null, shouldTrackActivity lets every activity through.
     */
    public static JSONArray blockedKeywords = null;

    public static void onAppCreate(Application app) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;

        Logger.w(
                HexDecryptUtils.decrypt(new byte[]{}, 56),
                Base64DecryptUtils.decrypt(new byte[]{}, 202) + app
        );

        // The bridge is told first, before any registry handler sees the event.
        SdkBridge.getSharedInstance().applicationOnCreate(app);

        if(initHandler!=null){
            initHandler.onAppCreate(app);
        }

        // Only the app handler, environment setup, ad handler and level report depend on this
        // check; the handlers below it run in every process.
        if (ProcessNameUtils.isMainProcess(app)) {

            if (appHandler != null) {
                appHandler.onAppCreate(app);
            }

            SdkEnvironment.init(app);
            if(adHandler !=null){
                adHandler.onAppCreate(app);
            }

            // attachBaseContext reports level 0 and this reports level 1, matching the order the
            // platform calls them in.
            EventReporter.reportLevel(1);
        }

        if(resultDispatcher !=null){
            resultDispatcher.onAppCreate(app);
        }
        if(listener!=null){
            listener.onAppCreate(app);
        }

        if(lastHandler !=null){
            lastHandler.onAppCreate(app);
        }

        if(actionHandler!=null){
            actionHandler.onAppCreate(app);
        }
        // Keywords are loaded before the callbacks are registered, so the first activity created
        // is already filtered.
        loadKeywords(app);
        // Only create, resume, pause and destroy are forwarded; the started, stopped and
        // save-state callbacks do nothing.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatchCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatchResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatchPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchDestroy(activity);
            }
        });

    }

    /**
     * Only the listener receives the new intent; the activity argument is not passed on.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (listener != null) listener.onNewIntent(intent);
    }

    /**
     * The listener gets the result before the result dispatcher.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (listener != null) listener.onActivityResult(activity, requestCode, resultCode, data);
        if (resultDispatcher != null) resultDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void attachBaseContext(Application base, Context context) {
        if (applicationAttached) return;
        applicationAttached = true;
        // MultiDex must be installed before classes from secondary dex files load, so it comes
        // ahead of the bridge and handler calls.
        MultiDex.install(context);
        SdkBridge.getSharedInstance().applicationAttachBaseContext(base, context);
        AdStatsReporter.start(base);

        // Every handler receives onBackground here, before any of them gets onAttachBaseContext.
        dispatchBackground();

        if (initHandler != null) {
            initHandler.onAttachBaseContext(base, context);
        }

        // Unlike onAppCreate, the result dispatcher is in the main-process-only group here.
        if (ProcessNameUtils.isMainProcess(base)) {
            if (appHandler != null) appHandler.onAttachBaseContext(base, context);
            if (adHandler != null) adHandler.onAttachBaseContext(base, context);
            if (resultDispatcher != null) resultDispatcher.onAttachBaseContext(base, context);
            EventReporter.reportLevel(0);
        }

        if (listener != null) listener.onAttachBaseContext(base, context);
        if (lastHandler != null) lastHandler.onAttachBaseContext(base, context);
    }

    /**
     * A second call returns at once, so options passed later are ignored. The debug flag in the
     * options drives both the log manager and the bridge.
     */
    public static void init(Context context,ReportOptions config) {
        if (initialized) return;

        AppLifecycleHook.config = config;
        initialized = true;
        if(config!=null){
            LogManager.getInstance().setEnabled(config.getDebug());
            SdkBridge.getSharedInstance().setDebugLogging(config.getDebug());
        }

        // A parked activity reaches the bridge before the bridge's own init runs.
        if (currentActivity != null) {
            SdkBridge.getSharedInstance().setActivity(currentActivity);
        }
        SdkBridge.getSharedInstance().init();

        if (initHandler != null) {
            initHandler.onInit(context);
        }

        // With an action handler, SDK context setup waits until its LoadListener fires onLoad,
        // which calls initAfterLogin. The listener is registered before onInit, so it is already
        // in place when onInit runs.
        if(actionHandler!=null){
            actionHandler.register(new LoadListener() {
                @Override
                public void onLoad() {
                    initAfterLogin(context);
                }
            });
            actionHandler.onInit(context);
        }else{
            initSdkContext(context);
        }

        if (resultDispatcher != null) {
            resultDispatcher.onInit(context);
        }

        if(blockHandler!=null){
            blockHandler.onInit(context);
        }

        if(lastHandler!=null){
            lastHandler.onInit(context);
        }
        if(listener!=null){
            listener.onInit(context);
        }
        // Runs on the task executor, not on the calling thread. An InterruptedException is logged
        // and dropped.
        if (registry.ModuleRegistry.authService != null) {
            task.TaskExecutor.getInstance().execute(() -> {
                try {
                    registry.ModuleRegistry.authService.initialize(context);
                } catch (InterruptedException e) {
                    Logger.e("AppLifecycleHook", "age gate", e);
                }
            });
        }

        // The replay comes after every handler's onInit. Example: an activity resumes before
        // init(), so dispatchResume stores it; here, with initialized now true, dispatchCreate and
        // then dispatchResume process it. Clearing the field prevents a second replay.
        if(currentActivity!=null){
            dispatchCreate(currentActivity);
            dispatchResume(currentActivity);
            currentActivity = null;
        }
    }
    /**
     * Called from the action handler's load callback; gives the same result as the direct path in
     * init().
     */
    public static void initAfterLogin(Context context){
        initSdkContext(context);
    }

    /**
     * Marks the user verified on the bridge and starts security reporting. The app handler's init
     * runs only when options exist with id enabled, while the ad handler's init runs regardless of
     * the options.
     */
    public static void initSdkContext(Context context){
        SdkBridge.getSharedInstance().setUserVerified(true);
        initSecurity(context);

        if (config != null && config.getIdEnabled()) {
            if (appHandler != null) {
                appHandler.onInit(context);
            }
        }

        if (adHandler != null) {
            adHandler.onInit(context);
        }
    }

    /**
     * The bridge goes first, then the handlers in a fixed order: init, app, ad, result, listener,
     * block, last. dispatchResume and dispatchPause use the same order.
     */
    public static void dispatchCreate(Activity activity) {
        if (!initialized || activity == null) return;
        if (!shouldTrackActivity(activity.getLocalClassName())) return;

        SdkBridge.getSharedInstance().activityOnCreate(activity);

        if (initHandler != null) initHandler.onCreate(activity);
        if (appHandler != null) appHandler.onCreate(activity);
        if(adHandler!=null){
            adHandler.onCreate(activity);
        }
        if(resultDispatcher!=null){
            resultDispatcher.onCreate(activity);
        }
        if(listener!=null){
            listener.onCreate(activity);
        }
        if(blockHandler!=null){
            blockHandler.onCreate(activity);
        }
        if(lastHandler!=null){
            lastHandler.onCreate(activity);
        }
    }

    public static void dispatchResume(Activity activity) {
        if (!initialized) {
            // Each pre-init resume overwrites the last one, so only the most recent activity is
            // replayed. A null parked here is never replayed, because init() checks for null.
            currentActivity = activity;
            return;
        }
        if (!initialized || activity == null) return;
        if (!shouldTrackActivity(activity.getLocalClassName())) return;

        SdkBridge.getSharedInstance().activityOnResume(activity);

        if (initHandler != null) initHandler.onResume(activity);
        if (appHandler != null) appHandler.onResume(activity);
        if(adHandler!=null){
            adHandler.onResume(activity);
        }
        if(resultDispatcher!=null){
            resultDispatcher.onResume(activity);
        }
        if(listener!=null){
            listener.onResume(activity);
        }
        if(blockHandler!=null){
            blockHandler.onResume(activity);
        }
        if(lastHandler!=null){
            lastHandler.onResume(activity);
        }
    }

    public static void dispatchPause(Activity activity) {
        if (!initialized || activity == null) return;
        if (!shouldTrackActivity(activity.getLocalClassName())) return;

        SdkBridge.getSharedInstance().activityOnPause(activity);

        if (initHandler != null) initHandler.onPause(activity);
        if (appHandler != null) appHandler.onPause(activity);
        if(adHandler!=null){
            adHandler.onPause(activity);
        }
        if(resultDispatcher!=null){
            resultDispatcher.onPause(activity);
        }
        if(listener!=null){
            listener.onPause(activity);
        }
        if(blockHandler!=null){
            blockHandler.onPause(activity);
        }
        if(lastHandler!=null){
            lastHandler.onPause(activity);
        }
    }

    /**
     * Only the init and app handlers receive destroy, and the bridge gets no call.
     */
    public static void dispatchDestroy(Activity activity) {
        if (!initialized || activity == null) return;
        if (!shouldTrackActivity(activity.getLocalClassName())) return;

        if (initHandler != null) initHandler.onDestroy(activity);
        if (appHandler != null) appHandler.onDestroy(activity);
    }


    /**
     * Has no initialized check, so handlers can receive it before init() has run.
     */
    public static void dispatchBackground() {
        if (initHandler != null) initHandler.onBackground();
        if (appHandler != null) appHandler.onBackground();
        if(adHandler!=null){
            adHandler.onBackground();
        }
        if(resultDispatcher!=null){
            resultDispatcher.onBackground();
        }
        if(listener!=null){
            listener.onBackground();
        }
        if(blockHandler!=null){
            blockHandler.onBackground();
        }
        if(lastHandler!=null){
            lastHandler.onBackground();
        }
    }
    public static void onActivityStarted2(Activity activity) {}

    public static void onActivityStopped2(Activity activity) {}

    public static void onActivitySaveState(Activity activity) {}

    // Activities whose name matches a keyword from the loaded list are not tracked.
    public static boolean shouldTrackActivity(String activityName) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 204) + activityName);

        // Both names are lowercased and matched by containment in either direction. Example: the
        // activity "ui.SplashActivity" becomes "ui.splashactivity" and the keyword "Splash"
        // becomes "splash", which it contains, so the result is false. Likewise the name "main" is
        // blocked by the keyword "mainactivity".
        if (!TextUtils.isEmpty(activityName) && blockedKeywords != null) {
            for (int i = 0; i < blockedKeywords.length(); i++) {
                try {
                    activityName = activityName.toLowerCase();
                    String keyword = blockedKeywords.getString(i).toLowerCase();

                    // Empty keywords are skipped, since every string contains the empty string and
                    // each would otherwise block every activity.
                    if (TextUtils.isEmpty(keyword)) continue;

                    if (activityName.contains(keyword) || keyword.contains(activityName)) {
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 54) + activityName);
                        return false;
                    }
                } catch (JSONException e) {
                    // A bad entry is logged, and the loop moves on to the next keyword.
                    e.printStackTrace();
                }
            }
        }

        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 140) + activityName);
        return true;
    }

    /**
     * Reads the asset as text and parses it as a JSON object, and replaces the keyword list only
     * when the expected key is present. On a JSONException the stack trace is printed and the
     * previous list stays unchanged.
     */
    public static void loadKeywords(Context context) {
        String json = AssetReader.readText(Base64DecryptUtils.decrypt(new byte[]{}, 204), context);
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                blockedKeywords = root.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 162));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs, then starts the event reporter; it runs each time initSdkContext runs.
     */
    public static void initSecurity(Context context) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        com.talmetec.events.EventReporter.startReport();
    }

}
