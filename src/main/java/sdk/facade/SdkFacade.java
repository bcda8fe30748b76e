package sdk.facade;

import app.core.storage.ConfigStore;
import app.lifecycle.hook.SdkBridge;

/**
 * Resolves a configuration key (an asset or folder name) through the app's ConfigStore.
 */
public class SdkFacade {

    private static final SdkFacade sharedInstance = new SdkFacade();

    public static SdkFacade sharedInstance() {
        return sharedInstance;
    }

    // The configured value, or the key itself when none is configured.
    public String resolveKey(String key) {
        return ConfigStore.getInstance(SdkBridge.getSharedInstance().getContext()).resolve(key, true);
    }
}
