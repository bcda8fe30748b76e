package sdk.facade;

import android.text.TextUtils;

import com.config.ConfigStore;

/**
 * Resolves a configuration key (an asset or folder name) through the app's ConfigStore table.
 */
public class SdkFacade {

    private static final SdkFacade sharedInstance = new SdkFacade();

    public static SdkFacade sharedInstance() {
        return sharedInstance;
    }

    // The configured value, or the key itself when none is configured.
    public String resolveKey(String key) {
        String value = ConfigStore.getValue(key);
        return TextUtils.isEmpty(value) ? key : value;
    }
}
