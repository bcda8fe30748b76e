/*
 * Holds process-wide SDK state in static fields: the application context, the debug, enabled and
 * staging flags, a session id, and main-thread and background handlers. init must run before
 * getContext, getApplication or getWorkHandler. Each of those calls ensureInitialized, which
 * throws IllegalStateException while appContext is null. setDebug and setStagingMode also forward
 * the new flag to the logger, BroadcastSender and, for debug, LandingPageSDK.
 */
package app.ad.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import java.util.UUID;

import app.init.tasks.InitTaskRunner;
import device.id.reflect.DeviceInfoUtils;
import app.analytics.tracker.BroadcastSender;

/**
 * 全局配置类，管理SDK的全局设置
 */
public final class SdkEnvironment {
    /**
     * Set by the first init call only; later init calls keep the first stored context.
     */
    public static Context appContext;

    public static boolean debugMode;
    public static boolean enabled = true;
    public static boolean stagingMode;

    /**
     * Null until init, then a random UUID that stays the same for the rest of the process.
     */
    public static String sessionId;

    /**
     * Created when the class loads, so it is usable even before init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;

    /**
     * 检查调试模式是否开启
     *
     * @return 调试模式状态
     */
    public static boolean isDebug() {
        return debugMode;
    }

    public static Application getApplication() {
        ensureInitialized();
        // Returns appContext itself if it is an Application; otherwise it casts appContext's
        // application context.
        return (Application) (
                appContext instanceof Application ? appContext : appContext.getApplicationContext()
        );
    }

    /**
     * 设置调试模式
     *
     * @param debug 是否开启调试
     */
    public static void setDebug(boolean debug) {
        debugMode = debug;
        Logger.setVerbose(debug);
        BroadcastSender.sendStartBroadcast(debug);
        LandingPageSDK.setDebugOn(debug);
    }

    /**
     * 获取启用状态
     *
     * @return 启用状态
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 确保SDK已初始化
     */
    public static void ensureInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{
            }, 102));
        }
    }

    public static void setStagingMode(boolean staging) {
        stagingMode = staging;
        BroadcastSender.sendStopBroadcast(staging);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getWorkHandler() {
        ensureInitialized();
        // Double-checked lock, so only the first caller creates the thread and later calls reuse
        // the same handler. The thread name is a decrypted prefix plus the package name.
        if (workHandler == null) {
            synchronized (SdkEnvironment.class) {
                if (workHandler == null) {
                    HandlerThread ht = new HandlerThread(
                            Base64DecryptUtils.decrypt(new byte[]{
                            }, 5) +
                     appContext.getPackageName()
                    );
                    if (!ht.isAlive()) {
                        ht.start();
                    }
                    // getLooper blocks until the started thread has prepared its looper.
                    workHandler = new Handler(ht.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isStagingMode() {
        return stagingMode;
    }

    public static Context getContext() {
        ensureInitialized();
        return appContext;
    }

    /**
     * 初始化SDK
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        if (appContext == null) {
            // A context that is not an Application is replaced by the application context from
            // DeviceInfoUtils.
            appContext = context instanceof Application ?
                    context :
                    DeviceInfoUtils.getApplicationContext(context);
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        // initAll runs on every init call, not just the first, and only when the stored context is
        // an Application.
        if (appContext instanceof Application) {
            InitTaskRunner.initAll((Application) appContext);
        }
    }

    /**
     * 设置启用状态
     *
     * @param enabled 是否启用
     */
    public static void setEnabled(boolean enabled) {
        SdkEnvironment.enabled = enabled;
    }

}
