/*
 * Reads an int or a string from a JSONObject. The caller's default is returned when the key is
 * absent or the value cannot be converted; in that case the JSONException stack trace is printed.
 */
package app.core.storage;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        int result;
        if (object.has(key)) {
            try {
                // getInt also converts numeric strings and truncates doubles, so "7" and 7.9 both
                // give 7.
                result = object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }

        return result;
    }

    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        String result;
        if (object.has(key)) {
            try {
                result = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }

        return result;
    }
}
