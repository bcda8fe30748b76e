/*
 * Loads optional modules by class name through reflection and reports completion to one callback
 * on the main thread. init runs once per instance: it creates each listed ModuleGate subclass and
 * keeps those whose isEnabled accepts the application. It then reports stage 2 after 5000 ms when
 * names are listed, or stage 1 at once otherwise. A callback set before that report runs once; one
 * set later is not run by it.
 */
package app.module.init;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.lifecycle.hook.SdkBridge;
import singleton.Singleton;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager extends Singleton {

    /**
     * Fully qualified names of the classes to load. The list is public and can be changed.
     */
    public static final List<String> moduleClassNames;

    static {
        moduleClassNames = new ArrayList<String>();
        moduleClassNames.add(HexDecryptUtils.decrypt(new byte[]{}, 244));
    }

    public interface ModuleMarker {
    }

    public interface Callback {
        void onFinished();
    }

    /**
     * Holds only the instances whose isEnabled returned true.
     */
    public final List<ModuleGate> modules = new ArrayList<ModuleGate>();

    public boolean initialized = false;

    public Callback pendingCallback = null;

    public static ModuleManager getModuleManager() {
        return (ModuleManager) getInstance(ModuleManager.class);
    }

    public void setCallback(Callback callback) {
        this.pendingCallback = callback;
    }

    // Logs the stage and hands the pending callback, if any, to the main thread once.
    public void reportStage(int stage) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 174) + stage;
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 191), msg);

        // Without a pending callback nothing is posted, so setCallback must be called first.
        if (pendingCallback != null) {
            if (stage == 2) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 18));
            }

            MainThread.post2(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the runnable runs, not when it is posted. It is
                    // cleared after use, so repeated reports call it only once.
                    Callback currentCallback = pendingCallback;
                    if (currentCallback != null) {
                        currentCallback.onFinished();
                        pendingCallback = null;
                    }
                }
            });
        }
    }

    public final void loadAll() {
        for (String className : moduleClassNames) {
            loadModule(className);
        }
    }

    /**
     * Returns true when the class is found and is a ModuleGate, whether or not it is enabled. A
     * missing class, a failed instantiation or an exception from isEnabled is printed and gives
     * false.
     */
    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }

        try {
            Class<ModuleGate> baseClass = ModuleGate.class;
            Class<?> moduleClass = Class.forName(className);
            if (baseClass.isAssignableFrom(moduleClass)) {
                ModuleGate module = (ModuleGate) moduleClass.newInstance();
                if (module.isEnabled(SdkBridge.getSharedInstance().getApplication())) {
                    modules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void scheduleStageTwo() {
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                reportStage(2);
            }
        }, 5000L);
    }

    public void init() {
        // The flag is set before loading, so a repeated or reentrant call returns without doing
        // anything.
        if (initialized) {
            return;
        }
        initialized = true;

        loadAll();

        if (moduleClassNames.size() > 0) {
            scheduleStageTwo();
        } else {
            reportStage(1);
        }
    }
}
