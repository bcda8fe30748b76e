package registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.SdkServiceImpl;
import app.core.common.base.registry.service.AuthService;
import app.core.registry.modules.AnalyticsServiceContract;
import app.core.registry.modules.PluginLifecycleService;
import app.idcard.IdCardServiceImpl;
import sdk.analytics.bridge.SocialServiceImpl;
import sdk.analytics.service.impl.AnalyticsServiceImpl;
import ad.mediation.agent.base.ResultHandler;
import app.core.registry.modules.ActionHandler;
import app.core.registry.modules.AdHandler;
import app.core.registry.modules.AppHandler;
import app.core.registry.modules.BlockHandler;
import app.core.registry.modules.EventListener;
import app.core.registry.modules.LastHandler;
import app.core.registry.modules.LifecycleListener;
import app.dialog.LifecycleBridge;
import app.module.init.ModuleInitService;
import sdk.analytics.api.TrackerServiceImpl;

/**
 * The registry's table: binds each module type to its {@code @ServiceImpl} class and hands the module out.
 */
public class SdkCore implements Registry {

    public static final SdkCore instance = new SdkCore();

    public final HashMap<Class, SparseArray<Object>> bindings = new HashMap<>();

    public SdkCore() {
        bind(ActionHandler.class, new ModuleInitService());
        bind(AppHandler.class, new SdkServiceImpl());
        TrackerServiceImpl tracker = new TrackerServiceImpl();
        bind(LastHandler.class, tracker);
        bind(EventListener.class, tracker);
        bind(LifecycleListener.class, new LifecycleBridge());
        bind(AuthService.class, new IdCardServiceImpl());
        SocialServiceImpl social = new SocialServiceImpl();
        bind(AnalyticsServiceContract.class, social);
        bind(BlockHandler.class, social);
        bind(PluginLifecycleService.class, new AnalyticsServiceImpl());
        bind(AdHandler.class, ResultHandler.getInstance());
    }

    public void bind(Class type, Object module) {
        SparseArray<Object> modules = bindings.get(type);
        if (modules == null) {
            modules = new SparseArray<>();
            bindings.put(type, modules);
        }
        modules.put(modules.size(), module);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getBindings() {
        return bindings;
    }

    public <T> T getModule(Class<T> type) {
        SparseArray<Object> modules = bindings.get(type);
        if (modules == null || modules.size() == 0) {
            return null;
        }
        return type.cast(modules.valueAt(0));
    }
}
