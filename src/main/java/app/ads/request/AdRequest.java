/*
 * Builds and sends an ad request for one slot and reports how it went to AnalyticsReporter. load
 * stores the context, slot and start time in public fields, then runs the base-class executeSimple
 * through buildLoader. The overridden createRequest, parseResponse and onResponseReceived read
 * those fields, so they depend on load having set them first. The request body is one JSON object
 * with device, build, app, slot and extra sections. Parsing a reply can switch AnalyticsReporter
 * on or off.
 */
package app.ads.request;

import app.analytics.tracker.AnalyticsReporter;
import app.ad.util.Logger;
import device.json.DeviceInfoJson;
import app.ad.util.SdkEnvironment;
import app.device.DeviceInfoBuilder;
import app.network.http.ApiResult;
import app.network.http.BaseNetworkRequest;
import app.network.http.HttpResponse;
import app.download.json.JsonPayload;
import app.download.json.JsonResponse;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseNetworkRequest<JsonResponse> {
    
    /**
     * Set by load and shared with the overridden hooks; they stay null until load runs.
     */
    public Context context;
    public JsonPayload slot;
    /**
     * Wall-clock start in milliseconds, passed to each analytics event reported from load and
     * parseResponse.
     */
    public long startTime;

    public AdRequest(String url) {
        super(url);
    }

    // Runs the request and reports success, server sub-code or error to analytics.
    public ApiResult<JsonResponse> load(Context context, JsonPayload slot) {
        this.context = context;
        this.slot = slot;
        startTime = System.currentTimeMillis();
        // A null result skips all reporting and is returned unchanged.
        ApiResult<JsonResponse> result = buildLoader();
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsReporter.reportEvent(slot.message,Base64DecryptUtils.decrypt(new byte[]{},200),Base64DecryptUtils.decrypt(new byte[]{},98),startTime,"");
            } else {
                // A failure with no parsed value or a zero sub-code reports the error enum name. A
                // nonzero sub-code, for example 5, is reported as the string "5" instead.
                if (result.getValue() == null || result.getValue().getSubCode() == 0) {
                    AnalyticsReporter.reportEvent(this.slot.message,HexDecryptUtils.decrypt(new byte[]{},149),Base64DecryptUtils.decrypt(new byte[]{},237),startTime, result.getError().name());
                } else {
                    AnalyticsReporter.reportEvent(this.slot.message,HexDecryptUtils.decrypt(new byte[]{},21),HexDecryptUtils.decrypt(new byte[]{},3),startTime,result.getValue().getSubCode()+"");
                }
            }
        }
        return result;
    }

    /**
     * Relies on the context field set by load and passes two fixed key strings to the base-class
     * executeSimple.
     */
    public ApiResult<JsonResponse> buildLoader() {
        return executeSimple(this.context, HexDecryptUtils.decrypt(new byte[]{},145),Base64DecryptUtils.decrypt(new byte[]{},244));
    }

    @Override
    public JsonResponse parseResponse(String jsonString) {
        try {
            JsonResponse jsonResponse = JsonResponse.parse(jsonString);
            if (jsonResponse.isOk() && jsonResponse.getData() != null) {
                AnalyticsReporter.setEnabled(jsonResponse.getData().optBoolean(Base64DecryptUtils.decrypt(new byte[]{},15), true));
            }
            return jsonResponse;
        } catch (Exception e) {
            // A parse failure is both logged and reported with the exception message and the start
            // time.
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},163),HexDecryptUtils.decrypt(new byte[]{},187),e);
            AnalyticsReporter.reportEvent(this.slot.message,Base64DecryptUtils.decrypt(new byte[]{},93),Base64DecryptUtils.decrypt(new byte[]{},190),startTime,e.getMessage());
            return null;
        }
    }

    @Override
    public HttpRequest createRequest() {
        HttpRequest request = HttpRequest.a(adUnitId);
        request.a(HttpRequest.Method.POST);
        try {
            // Six sections are nested under fixed keys; the slot section is an array holding a
            // single object.
            JSONObject json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{},42), buildDeviceJson());
            json.put(Base64DecryptUtils.decrypt(new byte[]{},226), DeviceInfoBuilder.buildDeviceInfo(context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{},37), DeviceInfoBuilder.buildAppInfo(context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{},75), buildSlotArray());
            json.put(Base64DecryptUtils.decrypt(new byte[]{},223), buildExtraJson());
            json.put(Base64DecryptUtils.decrypt(new byte[]{},1), DeviceInfoJson.buildDeviceJson(context, slot.detail));
            request.b(Base64DecryptUtils.decrypt(new byte[]{},190), json.toString());
            request.b(HexDecryptUtils.decrypt(new byte[]{},44), slot.message);
            // The constant 2.1 is sent as the string "2.1".
            request.b(HexDecryptUtils.decrypt(new byte[]{},14), String.valueOf(2.1));
            request.a(Base64DecryptUtils.decrypt(new byte[]{},226), HexDecryptUtils.decrypt(new byte[]{},237));
            // The body and the full request are logged only in debug mode.
            if (SdkEnvironment.isDebug()) {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{},36), Base64DecryptUtils.decrypt(new byte[]{},146), json.toString());
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{},183), HexDecryptUtils.decrypt(new byte[]{},11), request.toString());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},163),Base64DecryptUtils.decrypt(new byte[]{},42),e);
        }
        return request;
    }

    @Override
    public String getTag() {
        return Base64DecryptUtils.decrypt(new byte[]{},211);
    }

    @Override
    public void onResponseReceived(HttpResponse response, long duration) {
        super.onResponseReceived(response, duration);
        if (response != null && !response.isSuccess()) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{},3),Base64DecryptUtils.decrypt(new byte[]{},30));
            AnalyticsReporter.reportEvent(this.slot.message,HexDecryptUtils.decrypt(new byte[]{},215),Base64DecryptUtils.decrypt(new byte[]{},193),duration, Base64DecryptUtils.decrypt(new byte[]{},25)+response.getStatusCode());
        }
    }

    /**
     * Wraps the slot's message and code as the only element of a JSON array. If the put fails, the
     * array is returned empty.
     */
    public final JSONArray buildSlotArray() {
        JSONArray array = new JSONArray();
        try {
            JSONObject slotJson = new JSONObject();
            slotJson.put(Base64DecryptUtils.decrypt(new byte[]{},121), this.slot.message);
            slotJson.put(Base64DecryptUtils.decrypt(new byte[]{},88), this.slot.code);
            array.put(slotJson);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},76),Base64DecryptUtils.decrypt(new byte[]{},136),e);
        }
        return array;
    }
    
    /**
     * Adds one fixed key-value pair to the build info from DeviceInfoBuilder. JSON errors
     * propagate to the catch in createRequest.
     */
    public final JSONObject buildDeviceJson() throws JSONException {
        JSONObject deviceJson = DeviceInfoBuilder.buildBuildInfo(context);
        deviceJson.put(HexDecryptUtils.decrypt(new byte[]{},253), HexDecryptUtils.decrypt(new byte[]{},190));
        return deviceJson;
    }

    /**
     * Errors are swallowed, so an empty object is returned if the put fails.
     */
    public final JSONObject buildExtraJson() {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put(HexDecryptUtils.decrypt(new byte[]{},100), Base64DecryptUtils.decrypt(new byte[]{},194));
        } catch (Exception e) {
        }
        return extraJson;
    }
}
