/*
 * Flattens a TrackEvent into string key/value pairs in the caller's map and turns that map into a
 * JSONObject. fillParams writes eight entries whose keys each come from a decrypt call, then hands
 * the map to toJson.
 */
package app.track.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import org.json.JSONObject;

public class EventJson {
    /**
     * The caller's map is changed in place and keeps the new entries, overwriting any earlier
     * values under the same keys. Numeric fields become strings by concatenation, so an eventId of
     * 42 is stored as "42".
     */
    public static JSONObject fillParams(TrackEvent trackEvent, Map<String, String> hashMap) {
        String valueOf = trackEvent.getEventId() + "";
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), valueOf);

        String name = trackEvent.getName();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), name);

        String value = trackEvent.getValueType().a();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), value);

        String paramType = trackEvent.getParamType().a();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 129), paramType);

        String actionType = trackEvent.getActionType().a();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 187), actionType);

        String label = trackEvent.getLabel();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 254), label);

        String duration = trackEvent.getDuration() + "";
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), duration);

        // This last value does not come from the event, so every call writes the same value under
        // this key.
        String fixedValue = HexDecryptUtils.decrypt(new byte[]{}, 213);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), fixedValue);
        return toJson(hashMap);
    }


    public static JSONObject toJson(Map<String, String> hashMap) {
        JSONObject json = new JSONObject();
        try {
            // An exception thrown while copying ends the loop and is only printed, so the returned
            // object may hold just the entries copied before it.
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
