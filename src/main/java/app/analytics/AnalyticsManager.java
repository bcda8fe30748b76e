/*
 * Holds one shared instance that reads XML config entries from assets, loads the classes they name
 * by reflection, and passes lifecycle, custom, map and payment events to each EventListener it has
 * kept. applicationOnCreate stores the Application, rebuilds the two static class-name lists and
 * loads the "app" classes as listeners. init later loads the "init" classes once, so it must
 * follow applicationOnCreate for those classes to be found. Map events also reach StatsManager
 * through keyBehaviorEvent and then EventReporter. The query and register methods only forward to
 * EventReporter.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bootstrap.Bootstrap;

import app.core.storage.AssetBundleLoader;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;

import app.config.xml.SplashConfig;
import sdk.facade.SdkFacade;
import singleton.Singleton;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 统计功能的所有应用和 EventListener 的管理 并分发事件
 */
public class AnalyticsManager extends Singleton {
    /**
     * 初始化各个SDK
     */
    private static final List<String> initClassNames = new ArrayList<String>();
    /**
     * 所有的App的统计
     */
    private static final List<String> appClassNames = new ArrayList<String>();

    /**
     * Fallback that getActiveFlag returns only when reading the configured or stored value throws;
     * it changes only through setActiveFlag.
     */
    private int activeFlag = 0;
    /**
     * 当前已加载成功的 EventListener
     */
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    /**
     * Makes init do its work at most once per instance. It is set before that work runs, so if
     * Bootstrap.run throws, later calls still return early.
     */
    private boolean initialized = false;
    /**
     * Null until applicationAttachBaseContext or applicationOnCreate runs; while null,
     * loadClassConfig leaves both lists empty.
     */
    private Application application = null;

    /**
     * Reads initClassNames as loadClassConfig left it; if the list is still empty, nothing loads,
     * and init will not try again.
     */
    private void loadInitClasses() {
        for (String initClassName : initClassNames) {
            loadListenerClass(initClassName);
        }
    }

    /**
     * 加载listener class 有的SDK没有添加进来 .class 就导致 ClassNotFoundException
     *
     * @param className 类名
     * @return true 加载成功   false 加载失败
     */
    private boolean loadListenerClass(String className) {
        // A null name counts as a failed load.
        if (className == null) {
            return false;
        }

        Logger.w(Base64DecryptUtils.decrypt(new byte[]{},
                190), className);
        // A class that is both an EventListener and an Initializer is only registered as a
        // listener, because the first branch returns. A listener whose isAvailable is false still
        // returns true but is not added. A class of neither type returns false. A missing class, a
        // missing no-arg constructor, or an exception from isAvailable or initialize is caught and
        // returns false.
        try {
            Class<?> eventListenerClass = EventListener.class;
            Class<?> cls = Class.forName(className);
            if (eventListenerClass.isAssignableFrom(cls)) {
                EventListener listener = ((EventListener) cls.newInstance());
                if (listener.isAvailable(application)) {
                    listeners.add(listener);
                }
                return true;
            }
            if (Initializer.class.isAssignableFrom(cls)) {
                ((Initializer) cls.newInstance()).initialize(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载统计的配置
     */
    private void loadClassConfig() {
        // Clearing first makes each call rebuild the static lists instead of appending to earlier
        // results.
        initClassNames.clear();
        appClassNames.clear();
        if (application == null) {
            return;
        }
        List<String> classConfigListData;
        String configFileName;
        // Any failure to resolve the asset name leaves both lists empty.
        try {
            configFileName = SdkFacade.sharedInstance()
                    .resolveKey(Base64DecryptUtils.decrypt(new byte[]{},
                            69));
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        String tag = HexDecryptUtils.decrypt(new byte[]{},
                86);
        try {
            Logger.d(tag,
                    HexDecryptUtils.decrypt(new byte[]{},
                            113) + configFileName);
            // Each entry is one XML document string, parsed in the loop below.
            classConfigListData = AssetBundleLoader.loadEntries(application, configFileName);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        try {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{},
                    253), Base64DecryptUtils.decrypt(new byte[]{},
                            73) + classConfigListData.size());
            // For each entry, the text of the first init element and of the first app element is
            // added unless already present. Example: entry A names init X and app Y, and entry B
            // names only app Y; this gives initClassNames [X] and appClassNames [Y].
            for (int i = 0; i < classConfigListData.size(); i++) {
                String config = (String) classConfigListData.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder entryDoc = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the entry back into bytes for
                // the parser.
                Document doc = (entryDoc.parse(new ByteArrayInputStream(config.getBytes())));
                Element docElement = doc.getDocumentElement();
                if (docElement == null) {
                    continue;
                }

                // getElementsByTagName searches every descendant, so only the first matching
                // element anywhere in the document counts.
                Element initElement = (Element) docElement
                        .getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},
                                156)).item(0);
                if ((initElement == null) || initClassNames
                        .contains(initElement.getTextContent())) {
                } else {
                    initClassNames.add(initElement.getTextContent());
                }
                Element appElement = (Element) docElement
                        .getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},
                                128)).item(0);
                if ((appElement == null) || appClassNames.contains(appElement.getTextContent())) {
                    continue;
                }
                appClassNames.add(appElement.getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventListener listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Listeners are notified before StatsManager resets its counters.
     */
    public void activityOnCreate(Activity activity) {
        for (EventListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},
                20),
                Base64DecryptUtils.decrypt(new byte[]{},
                        115));
        StatsManager.getShared().resetAll();
    }

    public void activityOnStart(Activity activity) {
        Logger.d("AnalyticsManager", "activityOnStart " + activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (EventListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
        // StatsManager is told about the destroyed activity after every listener has run.
        StatsManager.getShared().onActivityChanged(activity);
    }

    public void activityOnPause(Activity activity) {
        for (EventListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{},
                69),
                Base64DecryptUtils.decrypt(new byte[]{},
                        23));
        // Pairs with startAll in activityOnResume.
        StatsManager.getShared().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (EventListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},
                227),
                Base64DecryptUtils.decrypt(new byte[]{},
                        28));
        StatsManager.getShared().startAll();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Only the Application is stored here; the config is read later in applicationOnCreate.
        this.application = application;
        Logger.d(HexDecryptUtils.decrypt(new byte[]{},
                57), Base64DecryptUtils.decrypt(new byte[]{},
                        138));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        loadClassConfig();
        // Only "app" classes load here; "init" classes wait for init().
        for (String appClassName : appClassNames) {
            loadListenerClass(appClassName);
        }
        String str = Base64DecryptUtils.decrypt(new byte[]{},
                188) + appClassNames.size()
                + HexDecryptUtils.decrypt(new byte[]{},
                41) + initClassNames.size();
        Logger.d(HexDecryptUtils.decrypt(new byte[]{},
                147), str);
    }

    /**
     * Goes only to listeners, not to StatsManager or EventReporter.
     */
    public void event(String key, String value) {
        for (EventListener listener : listeners) {
            listener.onCustomEvent(getApplication(), key, value);
        }
    }

    public void event(String eventName, HashMap<String, String> args) {
        // A null map becomes an empty one, so the logging and forwarding below never see null.
        if (args == null) {
            args = new HashMap<String, String>();
        }
        String str = HexDecryptUtils.decrypt(new byte[]{},
                75) + eventName
                + HexDecryptUtils.decrypt(new byte[]{},
                232) + args.toString();
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},
                105), str);
        // The caller's map is copied, and each listener gets its own copy, so changes a listener
        // makes cannot reach other listeners, StatsManager or EventReporter.
        HashMap<String, String> newArgs = new HashMap<String, String>();
        try {
            if (args.size() > 0) {
                newArgs.putAll(args);
            }
            for (EventListener listener : listeners) {
                listener.onEventWithMap(getApplication(), eventName, new HashMap<>(newArgs));
            }
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
        keyBehaviorEvent(eventName, newArgs);
        EventReporter.getInstance().reportEvent(eventName, newArgs);
    }

    /**
     * The SplashConfig extra, if not empty, is parsed and also saved through StatsManager.
     * Otherwise the stored MmkvStore int is returned, or 0 if none. Example: extra "3" returns 3.
     * An empty extra with nothing stored returns 0. A non-numeric extra throws
     * NumberFormatException, which is logged before the activeFlag field is returned.
     */
    public int getActiveFlag() {
        try {
            String extra = SplashConfig.getInstance()
                    .getExtra(HexDecryptUtils.decrypt(new byte[]{},
                            35));
            if (!TextUtils.isEmpty(extra)) {
                int activeFlag = Integer.parseInt(extra);
                StatsManager.getShared().saveCount(activeFlag);
                return activeFlag;
            }
            return MmkvStore
                    .getInt(HexDecryptUtils.decrypt(new byte[]{},
                            12), 0);
        } catch (Throwable t) {
            t.printStackTrace();
            String str = HexDecryptUtils.decrypt(new byte[]{},
                    88) + t;
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{},
                    7), str);
        }
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The log runs on every call; only the steps after the guard are done once.
     */
    public void init() {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{},
                233),
                Base64DecryptUtils.decrypt(new byte[]{},
                        104));
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Bootstrap.run();
        loadInitClasses();
        StatsManager.getShared().init();
    }

    public boolean isQueryEventTrigger(String eventName) {
        return EventReporter.getInstance().getBooleanStat(eventName);
    }

    /**
     * Feeds StatsManager only; a direct call skips the listeners and EventReporter, which the map
     * form of event reaches.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> args) {
        if (args == null) {
            args = new HashMap<String, String>();
        }

        String str = HexDecryptUtils.decrypt(new byte[]{},
                176) + eventName
                + Base64DecryptUtils.decrypt(new byte[]{},
                        57)
                + args;
        Logger.d(HexDecryptUtils.decrypt(new byte[]{},
                90),
                str);
        StatsManager.getShared().event(eventName, args);
    }

    /**
     * Both pay overloads pass their arguments unchanged to every listener.
     */
    public void pay(double price, double type, int amount) {
        for (EventListener listener : listeners) {
            listener.onPayAmount(price, type, amount);
        }
    }

    public void pay(double price, String vfid, int type, double pType, int amount) {
        for (EventListener listener : listeners) {
            listener.onPay(price, vfid, type, pType, amount);
        }
    }

    public int queryAdTypeDisPlayCount(String adName) {
        return EventReporter.getInstance().getIntStat(adName);
    }

    /**
     * Uses EventReporter.getIntCount, where queryAdTypeDisPlayCount uses getIntStat.
     */
    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adName) {
        return EventReporter.getInstance().getIntCount(adName);
    }

    public long queryEventTriggerNewTime(String eventName) {
        return EventReporter.getInstance().getLongStat(eventName);
    }

    /**
     * The list goes straight to EventReporter.setWhitelist.
     */
    public void registerMonitorEvent(ArrayList<String> eventNames) {
        EventReporter.getInstance().setWhitelist(eventNames);
    }

    /**
     * getActiveFlag checks SplashConfig and MmkvStore first, so this value is returned only when
     * that read throws.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        StatsManager.getShared().saveCount(this.activeFlag);
    }

    /**
     * Takes EventReporter's own listener type, not this package's EventListener.
     */
    public void setAppointEventListener(EventReporter.EventListener listener) {
        EventReporter.getInstance().setEventListener(listener);
    }

}
