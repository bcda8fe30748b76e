/*
 * Gathers device, build, locale and app identifiers behind one shared DeviceInfo object, either
 * live through getters that delegate to AppValues, SettingsManager, ConfigStore, MmkvStore and
 * DeviceIdProvider, or as a snapshot copied into public fields by loadDeviceInfo. Getters read
 * their source on every call, while the fields hold their initial values until loadDeviceInfo runs
 * and then keep what it last stored, so readers of the fields depend on it having been called.
 */
package app.device.info;

import android.content.res.Configuration;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.store.ConfigStore;
import com.reyun.tracking.utils.AppValues;

import analytics.session.SettingsManager;
import app.config.refresh.SessionTracker;
import app.core.storage.MmkvStore;
import app.loader.DeviceIdProvider;

import java.util.Locale;

public class DeviceInfo {
    /**
     * Set by getInstance on its first call while still null.
     */
    public static DeviceInfo instance = null;

        public String getDeviceToken() {
        return ConfigStore.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 33));
    }

    public String getDeviceKey() {
        return AppValues.uKYNHv();
    }

    public String getChannel() {
        return AppValues.getChannel();
    }

        public String getStoredAppKey() {
        // Reads the context field of SessionTracker's shared instance at call time.
        return SettingsManager.getInstance().getUmengZid(SessionTracker.getInstance().context);
    }

        public String getSettingsTag() {
        return SettingsManager.getInstance().getWeb();
    }

        public String getSettingsDeviceId() {
        return SettingsManager.getInstance().remoteSign;
    }

    public String getAdvertisingId() {
        return AppValues.QVYYWyHiyUQmR();
    }

    /**
     * Creates the object only while instance is null, so later calls return the same object.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

	    public int readStoredInt() {
        // 0 is the default value passed to MmkvStore.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 158), 0);
	}

    /**
     * Snapshot fields; loadDeviceInfo assigns neither appKey nor versionCode.
     */
    public String appKey = "";
	public String deviceId = "";
	public String channel = "";
	public String deviceKey = "";
	public String serialId = "";
	public String bootId = "";
	public String osName = "";
	public String carrier = "";
	public String sdkTag = HexDecryptUtils.decrypt(new byte[]{}, 199);
	public String osRelease = "";
	public String brand = "";
	public String model = "";
	public String country = "";
	public String networkTag = Base64DecryptUtils.decrypt(new byte[]{}, 82);
	public String advertisingId = "";
	public int versionCode = 0;

	/**
	 * Overwrites the snapshot on each call; osRelease, brand and model come from android.os.Build,
	 * and country is the default Locale's country code, empty when that locale has none.
	 */
	public void loadDeviceInfo() {
        deviceId = AppValues.egUzwP();
		channel = SessionTracker.getInstance().getDailyReportKey();
		deviceKey = AppValues.getAppKey();
		serialId = AppValues.getChannel();
		bootId = AppValues.ryiCvttnPRUCMzAxqQNg();
		osName = AppValues.getPackageName();
		carrier = AppValues.getOperatorName();
		osRelease = Build.VERSION.RELEASE;
		brand = Build.BRAND;
		model = Build.MODEL;
		country = Locale.getDefault().getCountry();
		advertisingId = AppValues.InrlRTJr();
        // Landscape selects one decrypted string and any other orientation value the other, so the
        // result can change between calls.
        networkTag = AppValues.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? Base64DecryptUtils.decrypt(new byte[]{}, 138) : HexDecryptUtils.decrypt(new byte[]{}, 161);
	}

    public String getRuntimeInfo() {
        return DeviceIdProvider.getInstance().getDeviceIdHash();
    }

	    public int getStatusCode() {
        return AppValues.getMode();
    }

	    public String getHardwareId() {
        return AppValues.onfghVoDREGj();
    }

    	    public String getLocaleTag() {
        return AppValues.hOgRHrCmiwyKUzK();
    }

	    public String getScreenInfo() {
        return AppValues.getImei();
    }

    	public String getCarrierInfo() {
        return AppValues.getOperatorName(SessionTracker.getInstance().context);
	}

    	    public String getBuildNumber() {
        return AppValues.getBuildDisplay();
    }

    	    public String getLanguage() {
        return AppValues.xCClmBFyzhgI();
    }

    	public String getSettingsAppKey() {
        return SettingsManager.getInstance().remoteHost;
	}

	public String getConnectionType() {
        return AppValues.getAndroidId();
	}

	public String getDeviceScore() {
        // Converts the numeric result to text.
        return String.valueOf(AppValues.kzdXLI());
	}

}
