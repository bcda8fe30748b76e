package app.config.refresh;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.info.DeviceInfo;

/**
 * Builds the body of an event upload: who sends it, and an empty list for its events.
 */
public class ReportBuilder {

    private static final ReportBuilder instance = new ReportBuilder();

    public static ReportBuilder getInstance() {
        return instance;
    }

    public JSONObject buildReport() throws JSONException {
        DeviceInfo info = DeviceInfo.getInstance();
        JSONObject report = new JSONObject();
        report.put("deviceId", info.deviceId);
        report.put("appKey", info.deviceKey);
        report.put("channel", info.serialId);
        report.put("package", info.osName);
        report.put("carrier", info.carrier);
        report.put("osRelease", info.osRelease);
        report.put("brand", info.brand);
        report.put("model", info.model);
        report.put("country", info.country);
        report.put("network", info.networkTag);
        // The event list, under the key each upload reads it by.
        report.put(HexDecryptUtils.decrypt(new byte[]{}, 254), new JSONArray());
        report.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), new JSONArray());
        return report;
    }
}
