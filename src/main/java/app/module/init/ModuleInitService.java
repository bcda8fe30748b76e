package app.module.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import registry.state.StateStore;
import registry.handler.ActionHandler;

@ServiceImpl
public class ModuleInitService implements ActionHandler {

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onAttach(Context context) {
        ModuleManager.getModuleManager().init();
    }

    @Override
    public void onStart(StateStore store) {
        ModuleManager.getModuleManager().setCallback(new ModuleManager.Callback() {
            @Override
            public void onFinished() {
                if (store != null) {
                    store.onFinished();
                }
            }
        });
    }
}
