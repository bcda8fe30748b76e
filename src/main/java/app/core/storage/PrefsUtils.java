/*
 * Keeps one SharedPreferences instance for the whole process in a static field. init must run
 * before any other method, or they throw NullPointerException. Scalar getters and setters join
 * prefix and key into one storage key, while string sets and maps use the key as given. Maps are
 * stored as JSON text and read back through getNestedMap, which parses each inner value with
 * parseStringMap. The scalar puts use commit and wait for the write, while the set and map puts
 * use apply.
 */
package app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtils {
    public static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        // Only the first call opens the file. Later calls, even with another context, keep the
        // first instance.
        if (sharedPreferences == null) {
            int MOD = Context.MODE_PRIVATE;
            sharedPreferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 34), MOD);
        }
    }


    //----prefix + key

    public static String buildKey(String prefix, String key) {
        // Plain concatenation with no separator, so prefix "a" with key "bc" and prefix "ab" with
        // key "c" both give "abc" and share one entry.
        return prefix + key;
    }

    public static void putString3(String prefix, String key, String value) {
        // commit blocks the calling thread until the write finishes, and its success flag is
        // dropped.
        sharedPreferences.edit().putString(buildKey(prefix, key), value).commit();
    }

    public static String getString(String prefix, String key, String defaultValue) {
        return sharedPreferences.getString(buildKey(prefix, key), defaultValue);
    }

    public static boolean contains(String prefix, String key) {
        return sharedPreferences.contains(buildKey(prefix, key));
    }

    public static void putInt3(String prefix, String key, int value) {
        sharedPreferences.edit().putInt(buildKey(prefix, key), value).commit();
    }

    public static void putLong3(String prefix, String key, long value) {
        sharedPreferences.edit().putLong(buildKey(prefix, key), value).commit();
    }

    public static int getInt(String prefix, String key, int defaultValue) {
        return sharedPreferences.getInt(buildKey(prefix, key), defaultValue);
    }

    public static long getLong(String prefix, String key, long defaultValue) {
        return sharedPreferences.getLong(buildKey(prefix, key), defaultValue);
    }

    public static void putBoolean3(String prefix, String key, boolean value) {
        sharedPreferences.edit().putBoolean(buildKey(prefix, key), value).commit();
    }

    public static boolean getBoolean(String prefix, String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(buildKey(prefix, key), defaultValue);
    }

    public static void putStringSet2(String key, Set<String> values) {
        sharedPreferences.edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * Each value is read through getString, so a number comes back in its text form. If the JSON
     * is malformed, the exception is caught and the map comes back empty.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> itr = jsonObject.keys(); itr.hasNext(); ) {
                String key = itr.next();
                String val = jsonObject.getString(key);
                map.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // new JSONObject(map) uses each key's string form and wraps nested Map values as JSON
            // objects. If this throws, the editor still applies, with no change for this key.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = sharedPreferences.getString(key, "");
        // A missing or empty stored value returns null, not an empty map, so callers must check
        // for null.
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> nestedMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                for (Iterator<String> itr = jsonObject.keys(); itr.hasNext(); ) {
                    String key2 = itr.next();
                    String valString = jsonObject.getString(key2);
                    // Each inner value is parsed as its own JSON object, so a map of maps saved by
                    // putMap reads back here. An inner value that is not a JSON object gives an
                    // empty inner map.
                    HashMap<String, String> subMap = parseStringMap(valString);
                    nestedMap.put(key2, subMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return nestedMap;
        } else {
            return null;
        }
    }
}
