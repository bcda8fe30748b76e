/*
 * Fans out analytics calls to a list of plugin objects that implement AnalyticsApi, created by
 * reflection from class names found in XML asset entries. applicationAttachBaseContext is the only
 * path that fills the list, so any call made before it reaches no plugin. Most methods just loop
 * over the list. The event, level and player-level methods also pass a name and an optional map to
 * reportBehavior, which forwards them to AnalyticsManager once a first-call probe has found it
 * usable. init runs its body once per instance and sends its events through the same event path.
 */
package com.evtelin.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.analytics.AnalyticsManager;
import singleton.Singleton;
import app.core.storage.AssetBundleLoader;
import app.core.storage.MmkvStore;
import app.core.storage.UptimeTracker;
import sdk.facade.SdkFacade;
import sdk.analytics.api.AnalyticsApi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 1.管理对各个渠道插件的方法调用。
 * <p>
 * 2.启用的渠道从配置中加载，只有启用的渠道才会有实例，会存在{@link TrackerDispatcher#trackers}集合内。
 */
public class TrackerDispatcher extends Singleton {

    /**
     * Plugins in registration order; every forwarding method iterates it, so plugins are called in
     * the order their class names appear in the config.
     */
    private final List<AnalyticsApi> trackers = new ArrayList<>();
    /**
     * Three states for the behavior backend: -1 not yet probed, 0 probe failed, 1 AnalyticsManager
     * usable; see reportBehavior.
     */
    private int backendState = -1;
    /**
     * Guards init. It is set before the work is done, so a plugin that throws during init is not
     * retried by a later call.
     */
    private boolean initialized = false;

    /**
     * Returns the object Singleton.getInstance gives for this class, cast to TrackerDispatcher;
     * the plugin list and flags above live on that object.
     */
    public static TrackerDispatcher getInstance() {
        return (TrackerDispatcher) Singleton.getInstance(TrackerDispatcher.class);
    }

    /**
     * Reads the asset bundle at the path returned by SdkFacade.resolveKey. Each entry is treated
     * as an XML document, and the text of the first element with a given tag name becomes a plugin
     * class name. Names are de-duplicated within one call, and a null or empty entry list returns
     * without registering anything.
     */
    private void loadPluginsFromConfig(Context context) {
        ArrayList<String> classNames = new ArrayList<>();
        try {
            String path = SdkFacade.sharedInstance().resolveKey(HexDecryptUtils.decrypt(new byte[]{}, 34));
            List<String> loadEntries = AssetBundleLoader.loadEntries(context, path);
            if (loadEntries == null || loadEntries.size() == 0) {
                return;
            }
            for (String entry : loadEntries) {
                // Bytes come from the platform default charset; a parse failure jumps to the catch
                // blocks and skips all later entries.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes()));
                Element documentElement = document.getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 213)).item(0);
                    if (element != null && !classNames.contains(element.getTextContent())) {
                        classNames.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // This runs after the try, so names collected before a failing entry are still registered.
        for (String className : classNames) {
            registerPlugin(className, context);
        }
    }

    /**
     * Loads the class with the dispatcher's own class loader and creates it with its no-argument
     * constructor, but only if it implements AnalyticsApi; other classes and any failure are
     * silently skipped.
     */
    private void registerPlugin(String className, Context context) {
        Class<?> pluginClass;
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            pluginClass = classLoader.loadClass(className);
            if (AnalyticsApi.class.isAssignableFrom(pluginClass)) {
                AnalyticsApi analyticsPlugin = (AnalyticsApi) pluginClass.newInstance();
                trackers.add(analyticsPlugin);
            }
        } catch (Exception e) {
            // 无法加载的插件直接忽略
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onResume(activity);
        }
    }

    /**
     * The only caller of loadPluginsFromConfig, so it must run before plugins can receive
     * anything. Each call loads the config again and appends what it finds.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPluginsFromConfig(application);
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int reason) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.bonus(amount, reason);
        }
    }

    public void bonus(String str, int i, double d, int i2) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.bonus(str, i, d, i2);
        }
    }

    public void buy(String str, int i, double d) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.buy(str, i, d);
        }
    }

    /**
     * Names starting with a given prefix get an uptime map built and go through the map overload.
     * Every other name, including null or empty, is forwarded as a plain event and reported with
     * no parameters.
     */
    public void event(Context context, String name) {
        if (!TextUtils.isEmpty(name) && name.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
            HashMap<String, String> parameters = new HashMap<>();
            // Example: at 55 elapsed seconds, "40" goes under the capped key plus a fixed flag
            // entry, and "55" goes under the key set after the branch. At 30 seconds, "30" goes
            // under the else-branch key and under that same later key.
            int uptime = UptimeTracker.getSharedInstance().getElapsedSeconds();
            // 数值超过40时按40记录
            if (uptime > 40) {
                parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 35), "" + 40);
                parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                        HexDecryptUtils.decrypt(new byte[]{}, 26));
            } else {
                parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 69), "" + uptime);
            }
            parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 104), "" + uptime);
            event(context, name, parameters);
        } else {
            for (AnalyticsApi analyticsPlugin : trackers) {
                analyticsPlugin.event(context, name);
            }
            reportBehavior(name, null);
        }
    }

    /**
     * Copies parameters once, then hands every plugin and reportBehavior its own fresh copy, so a
     * plugin changing its map affects neither other plugins nor the caller. A null map makes the
     * copy constructor throw; the catch prints it and nothing is sent.
     */
    public void event(Context context, String name, HashMap<String, String> parameters) {
        try {
            HashMap<String, String> copy = new HashMap<>(parameters);
            for (AnalyticsApi analyticsPlugin : trackers) {
                analyticsPlugin.event(context, name, new HashMap<String, String>(copy));
            }
            reportBehavior(name, new HashMap<String, String>(copy));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike the map overload of event, this passes the caller's map object itself to every plugin
     * and skips reportBehavior.
     */
    public void eventValue(Context context, String name, HashMap<String, String> parameters, int value) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.eventValue(context, name, parameters, value);
        }
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.failLevel(level, reason);
        }
        // The behavior name is a fixed prefix joined to the level; the reason reaches only the
        // plugins.
        reportBehavior(HexDecryptUtils.decrypt(new byte[]{}, 0) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.finishLevel(level, reason);
        }
        reportBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 190) + level, null);
    }

    /**
     * Forwards init to each plugin, then checks a stored int. When it is 0, which is also the
     * default when absent, it writes 1 and sends one extra event. A second event is sent
     * regardless of the stored value.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.init(context);
        }
        if (MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 86), 0) == 0) {
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 186), 1);
            event(context, Base64DecryptUtils.decrypt(new byte[]{}, 102));
        }
        event(context, Base64DecryptUtils.decrypt(new byte[]{}, 99));
    }

    /**
     * A non-null params map is used and changed in place, so the caller sees the four added
     * AppValues entries. The same map object goes to every plugin, and nothing goes to
     * reportBehavior.
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
        HashMap<String, String> eventParams = new HashMap<>();
        if (params != null) {
            eventParams = params;
        }
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), AppValues.hOgRHrCmiwyKUzK());
        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), AppValues.pBMvcvVDBvOOHhNI() + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 80), AppValues.rcLqnRShIqohoQPbYrj() + "");
        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 114), AppValues.rxRxVw() + "");
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.event(context, eventName, eventParams);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.onPageStart(pageName);
        }
    }

    public void pay(double d, double d2, int i) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.pay(d, d2, i);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.pay(d, str, i, d2, i2);
        }
    }

    public void profileSignIn(String str) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.profileSignIn(str);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.setPlayerLevel(level);
        }
        reportBehavior(HexDecryptUtils.decrypt(new byte[]{}, 179) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.startLevel(level);
        }
        reportBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 223) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String str) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.trackCustomParameter(str);
        }
    }

    public void use(String item, int count, double price) {
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.use(item, count, price);
        }
    }

    /**
     * A null label falls back to the name-only overload. Otherwise plugins get the label, and
     * reportBehavior gets a one-entry map from the event name to the label.
     */
    public void event(Context context, String name, String label) {
        if (label == null) {
            event(context, name);
            return;
        }
        for (AnalyticsApi analyticsPlugin : trackers) {
            analyticsPlugin.event(context, name, label);
        }
        HashMap<String, String> parameters = new HashMap<>(1);
        parameters.put(name, label);
        reportBehavior(name, parameters);
    }

    /**
     * Probes AnalyticsManager on the first call only. The state is set to 0 before the probe, so
     * if getInstance throws, it stays 0 and later calls skip reporting without probing again.
     */
    public void reportBehavior(String name, HashMap<String, String> parameters) {
        // 首次调用时检测行为上报组件是否可用
        if (backendState == -1) {
            backendState = 0;
            try {
                AnalyticsManager.getInstance();
                backendState = 1;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (backendState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(name, parameters);
        }
    }
}
