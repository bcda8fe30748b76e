/*
 * Holds one tracking or payment record as public fields with getters and setters, and converts
 * between that record and a flat string map. The map constructor applies known keys through the
 * setters and sends every other key into extras. toMap writes a fixed set of fields under decoded
 * keys and then lays extras over them. setErrorCode is the one setter with a side effect, since it
 * can replace errorMessage, so the order in which code and message are set matters.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ze.ad.AdSlotController;

import java.util.HashMap;
import java.util.Map;

public class TrackingConfig {
    public int sourceType;
    public int retryCount;
    public int channelId;
    public int priority;
    public int delay;
    public String appKey;
    public String ipAddress;
    public int errorCode;
    public String userId;
    public String errorMessage;
    public String deviceId;
    public int networkType;
    public float alpha;
    public float scale;
    public String sessionId;
    public String token;
    public int payCode;
    public int price;
    public int payType;
    public String productName = "";
    public int orderState;
    public int retryState;

    /**
     * Keys with no dedicated field are kept here; putExtra writes to this map and toMap copies it
     * back out.
     */
    public HashMap<String, String> extras;

    /**
     * Defaults are sourceType 1, channelId and priority -1, errorCode -4, scale 1.0 and empty
     * strings; the payment fields stay at Java's 0, and productName is set empty in its
     * declaration. The -4 is assigned directly and lies outside the -1 to -3 range that
     * setErrorCode maps to messages, so errorMessage stays empty.
     */
    public TrackingConfig() {
        sourceType = 1;
        retryCount = 0;
        channelId = -1;
        priority = -1;
        delay = 0;
        appKey = "";
        ipAddress = "";
        errorCode = -4;
        userId = "";
        errorMessage = "";
        deviceId = "";
        networkType = 0;
        alpha = 0.0f;
        scale = 1.0f;
        sessionId = "";
        token = "";
        extras = new HashMap<>();
    }

    /**
     * Starts from the defaults via this(), then applies the entries one by one, skipping null keys
     * and null values. A numeric key holding non-numeric text throws NumberFormatException from
     * parseInt or parseFloat and aborts construction.
     */
    public TrackingConfig(HashMap<String, String> mainParams) {
        this();
        for (Map.Entry<String, String> entry : mainParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                this.setToken(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                this.setUserId(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                this.setErrorMessage(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
                // HashMap iteration order is unspecified. When mainParams holds both an error
                // message and an error code of -1, -2 or -3, the order of those two entries
                // decides which message remains.
                this.setErrorCode(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                this.setAppKey(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                this.setIpAddress(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                this.setRetryCount(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234))) {
                this.setNetworkType(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
                this.setAlpha(Float.parseFloat(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                this.setSessionId(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                this.setPriority(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))) {
                this.setScale(Float.parseFloat(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                this.setDeviceId(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                this.setDelay(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 43))) {
                this.setSourceType(Integer.parseInt(value));
            } else {
                // Any key not matched above is kept as an extra, so it survives a round trip
                // through toMap.
                this.putExtra(key, value);
            }
        }
    }

    /**
     * Throws NullPointerException for a null adInfo. Numeric fields become text with
     * String.valueOf, so priority -1 becomes "-1" and scale 1.0f becomes "1.0", while string
     * fields are put as they stand. The double-brace initializer creates an anonymous HashMap
     * subclass that captures adInfo.
     */
    public static HashMap<String, String> toMap(TrackingConfig adInfo) {
        HashMap<String, String> mainParams = new HashMap<String, String>() {{
            put(HexDecryptUtils.decrypt(new byte[]{}, 154), String.valueOf(adInfo.getSourceType()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 144), String.valueOf(adInfo.getRetryCount()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 205), String.valueOf(adInfo.getChannelId()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 69), String.valueOf(adInfo.getPriority()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 205), String.valueOf(adInfo.getDelay()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 86), String.valueOf(adInfo.getAppKey()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 131), adInfo.getIpAddress());
            put(HexDecryptUtils.decrypt(new byte[]{}, 207), String.valueOf(adInfo.getErrorCode()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 252), adInfo.getUserId());
            put(HexDecryptUtils.decrypt(new byte[]{}, 104), String.valueOf(adInfo.getErrorMessage()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 153), adInfo.getDeviceId());
            put(HexDecryptUtils.decrypt(new byte[]{}, 181), String.valueOf(adInfo.getNetworkType()));
            put(HexDecryptUtils.decrypt(new byte[]{}, 215), String.valueOf(adInfo.getAlpha()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 153), String.valueOf(adInfo.getScale()));
            put(Base64DecryptUtils.decrypt(new byte[]{}, 66), adInfo.getSessionId());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 200), adInfo.getToken());
        }};
        HashMap<String, String> extras = adInfo.getExtras();
        // Extras are copied after the fixed fields, so an extra whose key equals a fixed key
        // replaces that value. Null or empty keys and null values are skipped.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            mainParams.put(key, value);
        }

        return mainParams;
    }

    public int getDelay() {
        return delay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getNetworkType() {
        return networkType;
    }

    public float getScale() {
        return scale;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        // 确保不传null值,直接抛弃
        this.userId = (userId == null ? "" : userId);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * There is no null check, so null keys or values can enter extras; toMap skips them later.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * channelId has no setter and changes only through applySlot or direct field access.
     */
    public int getChannelId() {
        return channelId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getPriority() {
        return priority;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        // 确保不传null值,直接抛弃
        this.deviceId = (deviceId == null ? "" : deviceId);
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setErrorMessage(String errorMessage) {
        // 确保不传null值,直接抛弃
        this.errorMessage = (errorMessage == null ? "" : errorMessage);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The code is always stored. For -1, -2 and -3, errorMessage is also replaced by a fixed
     * decoded text; for any other code, including 0 and the default -4, the current message is
     * left alone.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == -1) {
            this.errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 229);
        } else if (errorCode == -2) {
            this.errorMessage =  Base64DecryptUtils.decrypt(new byte[]{}, 212);
        } else if (errorCode == -3) {
            this.errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 249);
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show in this object and in later
     * toMap output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Copies the slot's priority into priority and its ad type into channelId, replacing the -1
     * defaults.
     */
    public void applySlot(AdSlotController slot) {
        this.priority = slot.getPriority();
        this.channelId = slot.getAdType();
    }

    public String getToken() {
        return token;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getRetryState() {
        return retryState;
    }

    public void setRetryState(int retryState) {
        this.retryState = retryState;
    }

    /**
     * Returns the same payType value as getPayType.
     */
    public int getQuotaAmount() {
        return payType;
    }
}
