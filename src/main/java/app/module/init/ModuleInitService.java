/*
 * Connects the action-handler lifecycle to ModuleManager. onInit starts module loading, and
 * register turns a LoadListener into the manager's one-shot completion callback. The listener is
 * notified only if register runs before the manager reports a stage. A null listener is accepted
 * and ignored.
 */
package app.module.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.registry.modules.ActionHandler;
import app.sdk.core.common.registry.callbacks.LoadListener;

@ServiceImpl
public class ModuleInitService implements ActionHandler {

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onInit(Context context) {
        ModuleManager.getModuleManager().init();
    }

    @Override
    public void register(LoadListener store) {
        ModuleManager.getModuleManager().setCallback(new ModuleManager.Callback() {
            @Override
            public void onFinished() {
                if (store != null) {
                    store.onLoad();
                }
            }
        });
    }
}
