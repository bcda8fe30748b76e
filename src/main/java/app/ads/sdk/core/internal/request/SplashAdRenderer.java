/*
 * Runs ad requests with at most ten in flight and turns each response into a list of ad objects.
 * submitRequest either starts a request or parks it in the pending queue. executeRequest loads the
 * response on a background executor and reports either the parsed ads or an AdErrorInfo to the
 * payload's callback. Its finally step calls onRequestFinished, which frees the slot and starts
 * the oldest pending request. Both queues are changed only inside the two synchronized methods.
 */
package app.ads.sdk.core.internal.request;

import app.network.http.ApiResult;
import app.ads.request.RequestFactory;
import app.download.json.JsonPayload;
import app.download.json.JsonResponse;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadUtils;
import ad.error.AdErrorInfo;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdRenderer {
    /**
     * Requests waiting for a free slot, taken in first-in, first-out order.
     */
    public final Deque<JsonPayload> pendingRequests = new ArrayDeque<>();
    /**
     * Requests currently executing; its size is what limits concurrency to ten.
     */
    public final Deque<JsonPayload> runningRequests = new ArrayDeque<>();

    /**
     * 解析广告数据
     *
     * @param response 广告数据response
     */
    public final List<BaseAdInfo> parseAdList(JsonResponse response) {
        // A null response or one without content yields an empty list rather than null, so callers
        // can always iterate the result.
        List<BaseAdInfo> ads = new ArrayList<>();
        if (response == null || !response.hasContent()) {
            return ads;
        }
        JSONArray adArray = response.getItems();
        JSONObject adConfig = response.getData();
        // The try sits inside the loop, so an item that fails with a JSONException is logged and
        // skipped while the remaining items are still parsed.
        for (int index = 0; index < adArray.length(); index++) {
            try {
                JSONObject json = adArray.getJSONObject(index);
                BaseAdInfo adInfo = GsonHolder.b().fromJson(json.toString(), BaseAdInfo.class);
                // Every ad in the response receives the same response-level data values.
                applyAdConfig(adConfig, adInfo);
                ads.add(adInfo);
            } catch (JSONException e) {
                Logger.logErrorWithThrowable(
                        Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 161), e);
            }
        }
        return ads;
    }

    /**
     * Removing the finished request before polling keeps the running count at ten or below. For
     * example, with 10 running and 3 pending, one finish drops the count to 9, starts one pending
     * request to return to 10, and leaves 2 waiting.
     */
    public final synchronized void onRequestFinished(JsonPayload payload) {
        runningRequests.remove(payload);
        if (pendingRequests.size() > 0) {
            JsonPayload nextPayload = pendingRequests.poll();
            runningRequests.add(nextPayload);
            executeRequest(nextPayload);
        }
    }

    public final void applyAdConfig(JSONObject adConfig, BaseAdInfo adInfo) {
        if (adConfig != null && adInfo != null) {
            try {
                // optLong and optInt return 0 when a key is absent, so a missing setting stores 0
                // instead of throwing.
                long cacheRefreshTime = adConfig.optLong(HexDecryptUtils.decrypt(new byte[]{}, 187));
                int circulationTime = adConfig.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 180));

                adInfo.setRefreshInterval(cacheRefreshTime);
                adInfo.setCirculationMaxTime(circulationTime);
            } catch (Exception e) {
                Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 53), e);
            }
        }
    }

    public final void executeRequest(final JsonPayload payload) {
        // Loading, parsing and every callback run on the executor thread, not on the caller's
        // thread.
        ThreadUtils.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<JsonResponse> result = RequestFactory.newAdRequest().load(SdkEnvironment.getContext(), payload);
                    // Ads are reported only when the result exists, is marked successful and has
                    // content; every other case reports an error.
                    if (result != null && result.isSuccess() && result.getValue().hasContent()) {
                        List<BaseAdInfo> adInfoList = parseAdList(result.getValue());
                        payload.callback.onAdsLoaded(adInfoList);
                    } else {
                        AdErrorInfo error = new AdErrorInfo();
                        // A null result sends an error that carries AdErrorInfo's default code and
                        // no message.
                        if (result == null) {
                            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                                    HexDecryptUtils.decrypt(new byte[]{}, 146) + error.getErrorCode());
                            payload.callback.onError(error);
                        } else if (result.getValue() != null && result.getValue().getSubCode() != 0) {
                            int code = result.getValue().getSubCode();
                            String errorMsg = result.getValue().getMessage();
                            // Sub code 300255 is reported as error code 2002, and its message is
                            // replaced by the string buildAdUrl returns. Any other non-zero sub
                            // code is passed through unchanged.
                            if (code == 300255) {
                                error.setErrorCode(2002);
                                errorMsg = buildAdUrl(payload.message, payload.detail);
                            } else {
                                error.setErrorCode(code);
                            }
                            error.setErrorMsg(errorMsg);
                            // logs the server's sub code, not the mapped error code
                            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 94) + code);
                            payload.callback.onError(error);
                        } else {
                            error.setErrorCode(result.getError().value());
                            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 106),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 82) + error.getErrorCode());
                            payload.callback.onError(error);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in loading, parsing or a callback produces an error with a
                    // fixed message and no code set.
                    AdErrorInfo error = new AdErrorInfo();
                    error.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 29));
                    payload.callback.onError(error);
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 200), e);
                } finally {
                    // Running in finally releases the slot on success, on error and on exception,
                    // so the pending queue keeps draining.
                    onRequestFinished(payload);
                }
            }
        });
    }

    public synchronized void submitRequest(JsonPayload payload) {
        // With 9 running, the request starts at once and the count becomes 10; with 10 running, it
        // waits in pendingRequests.
        if (runningRequests.size() < 10) {
            runningRequests.add(payload);
            executeRequest(payload);
        } else {
            pendingRequests.add(payload);
        }
    }

    public final String buildAdUrl(String adId, String packageName) {
        // A packageName of "0" or "1" selects a prefix and suffix placed around adId; any other
        // value, including null, returns a fixed string without adId.
        if (TextUtils.equals(packageName, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 255) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 51);
        } else if (TextUtils.equals(packageName, String.valueOf(1))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 156) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 194);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 58);
    }
}
