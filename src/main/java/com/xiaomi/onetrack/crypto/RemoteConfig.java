/*
 * Supplies a pair of identifier strings from a configuration JSON object that is kept in memory,
 * stored in preferences under KeyStore encryption, and fetched from a server when neither copy is
 * available. getIds drives the path: loadConfig tries the in-memory cache, then the stored copy,
 * then fetchConfig. fetchConfig sends a fresh AES key wrapped with RSA, decrypts the key the
 * server returns with that AES key, then caches and stores the result. The single instance shares
 * cachedConfig and the ids array across all callers.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger;

import app.core.storage.Base64Codec;
import com.xiaomi.onetrack.util.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String SP_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 191);
    private static final String ERROR_MESSAGE = Base64DecryptUtils.decrypt(new byte[]{}, 108);
    private static final String PREF_KEY = HexDecryptUtils.decrypt(new byte[]{}, 238);
    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 157);

    /**
     * Null until a stored or fetched config succeeds; fetchConfig returns it after empty replies
     * and errors.
     */
    private JSONObject cachedConfig = null;
    /**
     * Refilled on every getIds call, and the same array object is returned each time, so callers
     * see later overwrites.
     */
    private String[] ids = new String[2];
    private Context context = AppContext.getContext();

    private static final class SingletonHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private RemoteConfig() {
    }

    /**
     * A stored config is cached only when it decrypts and parses; a fetched one is cached inside
     * fetchConfig. The result can be null, or EMPTY_CONFIG on a restricted device, which is never
     * cached, so the next call fetches again.
     */
    private JSONObject loadConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = readStoredConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    /**
     * Returns null for a missing or empty stored value and for any decrypt or parse failure, which
     * sends loadConfig on to the network.
     */
    private JSONObject readStoredConfig() {
        try {
            String encryptedData = ConfigPrefs.getEncryptedConfig();
            if (TextUtils.isEmpty(encryptedData)) {
                return null;
            }
            String decryptedData = KeyStoreCipher.decryptWithKeyStore(this.context, encryptedData);
            return new JSONObject(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so concurrent callers don't interleave writes into the shared array. A null
     * config, or a key absent from it as with EMPTY_CONFIG, yields the empty string through
     * optString.
     */
    public synchronized String[] getIds() {
        JSONObject config = loadConfig();
        this.ids[0] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 125)) : "";
        this.ids[1] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 194)) : "";
        logIds();
        return this.ids;
    }

    private void logIds() {
        if (Logger.debugEnabled) {
            if (TextUtils.isEmpty(this.ids[0]) || TextUtils.isEmpty(this.ids[1])) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 161));
            } else {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 131));
            }
        }
    }

    public JSONObject fetchConfig() {
        try {
            // Returns before any key is made or request sent, and leaves cachedConfig untouched.
            if (DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                return EMPTY_CONFIG;
            }
            // This key leaves the device only in RSA-encrypted form and is later used to decrypt
            // the key in the reply.
            byte[] key = AesUtil.generateKey();
            String encodedKey = Base64Codec.encode(RsaUtils.encryptWithDefaultKey(key));

            Map<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), encodedKey);
            String response = HttpClient.postSigned(NetworkConfig.getInstance().getConfigUrl(), params, true);
            // An empty reply keeps the previous cached config, which may be null.
            if (TextUtils.isEmpty(response)) {
                return this.cachedConfig;
            }

            JSONObject jsonResponse = new JSONObject(response);
            // optInt gives 0 when the field is absent, so a reply without it still counts as
            // success if the data object is present.
            int errorCode = jsonResponse.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            JSONObject data = jsonResponse.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 136));

            if (errorCode == 0 && data != null) {
                String encryptedKey = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 154));
                String deviceHash = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 125));
                // If either field is empty, nothing is cached or stored and the old cachedConfig
                // is returned.
                if (!TextUtils.isEmpty(encryptedKey) && !TextUtils.isEmpty(deviceHash)) {
                    byte[] decodedKey = Base64Codec.decode(encryptedKey);
                    byte[] decryptedKey = AesUtil.decrypt(decodedKey, key);
                    String finalKey = Base64Codec.encode(decryptedKey);

                    JSONObject config = new JSONObject();
                    config.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), finalKey);
                    config.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), deviceHash);
                    // Cached before storing, so a KeyStore or preference failure after this line
                    // still returns the new config through the catch.
                    this.cachedConfig = config;

                    String encryptedConfig = KeyStoreCipher.encryptWithKeyStore(this.context, config.toString());
                    ConfigPrefs.setEncryptedConfig(encryptedConfig);
                    ConfigPrefs.setConfigUpdateTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 108) + e.toString());
        }
        return this.cachedConfig;
    }
}
