package ad.mediation.agent.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.core.storage.Logger;
import app.lifecycle.hook.EventReporter;
import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.BaseAdView;

/**
 * One ad request of the mediation core: its parameters (as the game's JSON gives them), its state from load to close,
 * and the reports of each step. Adapters, the ad managers and the native views all work on it.
 */
public class AdItem {

    public static final String TAG = "AdItem";

    /** The id key: the key under which {@link ResultHandler#findItem} reads an item's id. */
    public static final String KEY_ID = HexDecryptUtils.decrypt(new byte[]{}, 234);
    public static final String KEY_ADAPTER = "adapter";
    public static final String KEY_ACTION = "action";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_SLOT_TYPE = "slotType";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_AD_KEY = "adKey";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_TEMPLATE_ID = "templateId";
    public static final String KEY_RENDER_TYPE = "renderType";
    public static final String KEY_CUSTOM_LAYOUT = "customLayout";
    public static final String KEY_PRELOAD = "preload";
    public static final String KEY_REPORT = "report";
    public static final String KEY_SESSION = "session";
    public static final String KEY_SOURCE = "source";

    public static final int STATE_NEW = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_CLOSED = 6;
    public static final int STATE_FAILED = 7;
    public static final int STATE_BLOCKED = 8;

    public enum EventType { SHOW, EXPOSURE, CLICK, CLOSE, ERROR }

    public enum AdReportType { LOAD_FAILED, AD_ERROR, IMAGE_ERROR }

    /** Hears a native item's load: the view made from it, or the failure. */
    public interface LoadListener {
        void onFailure(String code, String msg);

        void onLoaded(BaseAdView view);
    }

    /** Hears that a shown item is gone. */
    public interface DismissListener {
        void onDismiss();
    }

    /** Hears each change of state (the game's ad calls wait on it). */
    public interface StateListener {
        void onStateChanged(AdItem item, int state);
    }

    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> extras = new HashMap<>();
    private final long timestamp = System.currentTimeMillis();
    private int state = STATE_NEW;
    private int status = 0;
    private int delay;
    private boolean clicked;
    private boolean rewarded;
    private boolean handled;
    private boolean rendered;
    private String url;
    private String rawUrl;
    private String errorCode = "";
    private String errorMessage = "";
    private LoadListener loadListener;
    private DismissListener dismissListener;
    private StateListener stateListener;

    public AdItem() {
    }

    public AdItem(HashMap<String, String> map) {
        applyParams(map);
    }

    /** Reads the item from the game's JSON; false when it is not JSON or has no numeric id. */
    public boolean parseFrom(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
            Integer.parseInt(params.get(KEY_ID));
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "not an ad item: " + json);
            return false;
        }
    }

    // ---- parameters

    public HashMap<String, String> getParams() {
        return params;
    }

    public void applyParams(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void mergeFrom(AdItem other) {
        if (other != null && other != this) {
            applyParams(other.params);
            extras.putAll(other.extras);
        }
    }

    public void updateFrom(AdItem other) {
        mergeFrom(other);
    }

    public void attachController(AdItem other) {
        mergeFrom(other);
    }

    public String getString(String key) {
        String value = params.get(key);
        return value != null ? value : extras.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    private String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getId() {
        try {
            return Integer.parseInt(params.get(KEY_ID));
        } catch (Exception e) {
            return -1;
        }
    }

    public int getAdId() {
        return params.containsKey(KEY_AD_ID) ? getInt(KEY_AD_ID) : getId();
    }

    public String getAdKey() {
        return params.containsKey(KEY_AD_KEY) ? get(KEY_AD_KEY) : String.valueOf(getAdId());
    }

    public String getAdapterName() {
        return get(KEY_ADAPTER);
    }

    public String getAction() {
        return get(KEY_ACTION);
    }

    public String getChannel() {
        return get(KEY_CHANNEL);
    }

    public String getSlotType() {
        return get(KEY_SLOT_TYPE);
    }

    public String getAdType() {
        return get(KEY_AD_TYPE);
    }

    /** The ad network's id of the slot, asked for under the name each manager uses. */
    public String getSlotId() {
        return get(KEY_SLOT_ID);
    }

    public String getPlacementId() {
        return getSlotId();
    }

    public String getAdUnitId() {
        return getSlotId();
    }

    /** The slot container the item shows in. */
    public String getPlacement() {
        return get(KEY_PLACEMENT);
    }

    public String getSlotName() {
        return getPlacement();
    }

    public int getPriority() {
        return getInt(KEY_PRIORITY);
    }

    public String getOpenType() {
        return get(KEY_OPEN_TYPE);
    }

    public String brand = "";
    public String screenType = "";

    public String getBrand() {
        return brand;
    }

    public String getScreenType() {
        return screenType;
    }

    public int getTemplateId() {
        return getInt(KEY_TEMPLATE_ID);
    }

    public String getRenderType() {
        return get(KEY_RENDER_TYPE);
    }

    public boolean isCustomLayout() {
        return Boolean.parseBoolean(params.get(KEY_CUSTOM_LAYOUT));
    }

    public boolean isPreloaded() {
        return Boolean.parseBoolean(params.get(KEY_PRELOAD));
    }

    public boolean shouldReport() {
        return Boolean.parseBoolean(params.get(KEY_REPORT));
    }

    public String getSessionId() {
        return get(KEY_SESSION);
    }

    public String getSource() {
        return get(KEY_SOURCE);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getDescription() {
        return "AdItem{id=" + getId() + ", adapter=" + getAdapterName() + ", action=" + getAction() + ", slotType=" + getSlotType()
                + ", adType=" + getAdType() + ", state=" + state + "}";
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(String key, String value) {
        putExtra(key, value);
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isPrimary() {
        return !TextUtils.isEmpty(getAdapterName());
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // ---- listeners

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setDismissCallback(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    // ---- state

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        report("state", String.valueOf(newState));
        if (stateListener != null) {
            stateListener.onStateChanged(this, newState);
        }
    }

    private boolean isOver() {
        return state == STATE_EXPIRED || state == STATE_CLOSED;
    }

    public void prepare() {
        clicked = false;
        rewarded = false;
        setState(STATE_LOADING);
    }

    public void refresh() {
        prepare();
    }

    public void markLoading() {
        setState(STATE_LOADING);
    }

    public void markOpening() {
        setState(STATE_OPENING);
    }

    public void markBlocked() {
        setState(STATE_BLOCKED);
    }

    /** The request timed out: a late load is not shown. */
    public void markDone() {
        setState(STATE_EXPIRED);
    }

    public void markLoaded() {
        if (!isOver()) {
            setState(STATE_SUCCESS);
        }
    }

    public boolean isLoaded() {
        return state == STATE_SUCCESS;
    }

    public void onLoaded() {
        markLoaded();
    }

    public void onReady() {
        markLoaded();
    }

    public void onRequestDone() {
        markLoaded();
    }

    public void onAdReady(AdView adView) {
        markLoaded();
        if (loadListener != null) {
            loadListener.onLoaded(adView);
        }
    }

    public void onShown() {
        if (!isOver()) {
            setState(STATE_SHOWN);
        }
    }

    public void markShown() {
        onShown();
    }

    public void markShowDone() {
        onShown();
    }

    public void onAdShow() {
        onShown();
    }

    public void onAdExposure() {
        report("exposure", getAdKey());
    }

    public void markClicked() {
        clicked = true;
        report("click", getAdKey());
    }

    public void onClicked() {
        markClicked();
    }

    public void onAdClicked() {
        markClicked();
    }

    public void onRewarded() {
        rewarded = true;
        report("reward", getAdKey());
    }

    public void onCompleted() {
        report("complete", getAdKey());
    }

    public void onClosed() {
        if (state != STATE_CLOSED) {
            setState(STATE_CLOSED);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void onAdClosed() {
        onClosed();
    }

    public void finishDisplay() {
        onClosed();
    }

    public void destroy() {
        onClosed();
    }

    public void stop() {
        loadListener = null;
    }

    public void release() {
        stop();
        dismissListener = null;
        stateListener = null;
    }

    // ---- failures: each names where it happened (event), the SDK's code and message

    public void sendEvent(String event, String type, String code, String msg) {
        errorCode = code;
        errorMessage = msg;
        report(event, type + " " + code + " " + msg);
        if (loadListener != null) {
            loadListener.onFailure(code, msg);
        }
        setState(STATE_FAILED);
    }

    public void onLoadFailed(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void onLoadError(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void onShowFailed(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void onShowError(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void onAdFailed(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void reportFailure(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void sendError(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void reportError(String event, String type, String code, String msg) {
        sendEvent(event, type, code, msg);
    }

    public void reportError(String code, String msg) {
        sendEvent("", "", code, msg);
    }

    public void reportNoAd(String code, String msg) {
        sendEvent("", "", code, msg);
    }

    public void setFailure(String code, String msg) {
        sendEvent("", "", code, msg);
    }

    public void setError(String code, String msg) {
        sendEvent("", "", code, msg);
    }

    public void notifyError(String code, String msg) {
        sendEvent("", "", code, msg);
    }

    // ---- reports

    public void report(String event, String value) {
        Logger.d(TAG, getId() + " " + event + " " + value);
    }

    public void flush() {
        HashMap<String, String> map = new HashMap<>(params);
        map.put("state", String.valueOf(state));
        EventReporter.report(getAction(), map);
    }

    public static void reportEvent(String event, EventType type, String slotId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_SLOT_ID, slotId);
        map.put("type", type.name());
        EventReporter.report(event, map);
    }

    public static void report(String event, AdReportType type, HashMap<String, String> extras) {
        HashMap<String, String> map = extras != null ? new HashMap<>(extras) : new HashMap<String, String>();
        map.put("type", type.name());
        EventReporter.report(event, map);
    }
}
