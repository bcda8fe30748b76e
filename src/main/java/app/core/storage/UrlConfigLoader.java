/*
 * Builds a service URL from an SDK name and an endpoint. loadUrl chooses a path prefix, then
 * buildUrl stores the context and, unless cachedHost is set, calls loadConfigFromAssets. That
 * method names an asset file by an MD5 of a host value taken from manifest metadata or a default,
 * decodes that asset as JSON, and AES-decrypts a host field using a key derived by a second MD5.
 * The host, or the path prefix when the host is empty, then fills one of three URL layouts.
 */
package app.core.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UrlConfigLoader {

    /**
     * Set by buildUrl; hasAsset, getCachedHost and readAsset read it, so it must be set before any
     * of them is called.
     */
    public static Context appContext;
    /**
     * When non-empty, buildUrl skips the asset lookup and uses this value as pathPrefix.
     */
    public static String cachedHost = "";

    /**
     * Initial value only; every call to loadUrl overwrites it.
     */
    public static String pathPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 125);

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 13);
        Base64DecryptUtils.decrypt(new byte[]{}, 129);
        Base64DecryptUtils.decrypt(new byte[]{}, 146);
    }

    // Undoes a chained XOR in place; the first byte is XORed with the key
    public static byte[] decodeXor(byte[] data, Integer key) {
        if (data.length == 0) return data;
        for (int i = data.length - 1; i > 0; i--) {
            data[i] ^= data[i - 1];
        }
        data[0] ^= key.byteValue();
        return data;
    }
    public static String loadUrl(Context context, boolean isInitUrl, String sdkName, String endpoint) {

        if (isInitUrl) {
            pathPrefix = HexDecryptUtils.decrypt(new byte[]{}, 236);
        } else {
            pathPrefix = HexDecryptUtils.decrypt(new byte[]{}, 23);
        }
        return buildUrl(context, sdkName, endpoint);
    }

    public static String buildUrl(Context context, String sdkName, String endpoint) {
        appContext = context;

        // A null or empty sdkName returns "" before any lookup takes place.
        if (TextUtils.isEmpty(sdkName)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 57),
                    HexDecryptUtils.decrypt(new byte[]{}, 150));
            return "";
        }

        // Stays empty when cachedHost is set, which selects the first URL layout built around
        // pathPrefix.
        String finalHost = "";
        if (TextUtils.isEmpty(cachedHost)) {
            finalHost = loadConfigFromAssets();
        } else {
            pathPrefix = cachedHost;
        }

        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                HexDecryptUtils.decrypt(new byte[]{}, 205)
                        + finalHost);

        // A fixed prefix is added to the endpoint unless it already starts with one; a null or
        // empty endpoint is left as it is.
        if (!TextUtils.isEmpty(endpoint)) {
            if (!endpoint.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                endpoint = Base64DecryptUtils.decrypt(new byte[]{}, 202) + endpoint;
            }
        }
        if (!sdkName.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
            sdkName = sdkName + Base64DecryptUtils.decrypt(new byte[]{}, 177);
        }

        String url;
        if (TextUtils.isEmpty(finalHost)) {
            url = Base64DecryptUtils.decrypt(new byte[]{}, 249)
                    + sdkName
                    + pathPrefix
                    + endpoint;
        } else if (finalHost.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
            url = HexDecryptUtils.decrypt(new byte[]{}, 154)
                    + sdkName
                    + finalHost
                    + (TextUtils.isEmpty(endpoint) ? "" : endpoint.substring(1, endpoint.length()));
        } else {
            url = Base64DecryptUtils.decrypt(new byte[]{}, 195)
                    + sdkName
                    + finalHost
                    + endpoint;
        }

        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                HexDecryptUtils.decrypt(new byte[]{}, 186)+ url);
        return url;
    }

    /**
     * Lists only the root of the assets folder and compares each name with the trimmed fileName;
     * any exception yields false.
     */
    public static boolean hasAsset(String fileName) {
        AssetManager assetManager = appContext.getAssets();
        try {
            String[] files = assetManager.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    public static String getCachedHost() {

        // Lookup order: one metadata key, then a second, composed key, then a fixed default.
        String host = DeviceUtils.getMetaData(appContext, HexDecryptUtils.decrypt(new byte[]{}, 60));
        if (TextUtils.isEmpty(host)) {
            host = DeviceUtils.getMetaData(appContext, new String(decodeXor(new byte[]{}, 112)) + HexDecryptUtils.decrypt(new byte[]{}, 210));
        }
        if (TextUtils.isEmpty(host)) {
            host = Base64DecryptUtils.decrypt(new byte[]{}, 35);
        }
        return host;
    }


    public static String loadConfigFromAssets() {
        // The file name is the MD5 hex of the host plus a fixed suffix; later calls to
        // getCachedHost read the metadata again.
        String configFileName = Md5Util.digestHex( getCachedHost() +Base64DecryptUtils.decrypt(new byte[]{}, 186));

        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 163),
                HexDecryptUtils.decrypt(new byte[]{}, 126)
                        + getCachedHost());
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                Base64DecryptUtils.decrypt(new byte[]{}, 63)+ configFileName);

        if (!hasAsset(configFileName)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    Base64DecryptUtils.decrypt(new byte[]{}, 169));
            return "";
        }

        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 242),
                Base64DecryptUtils.decrypt(new byte[]{}, 122));

        String configData = readAsset(configFileName);
        // The empty check below covers both an unreadable asset and a decoding result that is
        // empty.
        configData = StringCodec.decode(configData);

        if (TextUtils.isEmpty(configData)) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 227),
                    Base64DecryptUtils.decrypt(new byte[]{}, 30));
            return "";
        }

        try {
            JSONObject json = new JSONObject(configData);
            // Missing JSON fields default to "", which still reach the key derivation and
            // decryption.
            String encryptedHost = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 21), "");
            String saltKey = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 83), "");

            // The key is the MD5 hex of the salt, a separator and the host, so decryption depends
            // on the same host that named the file.
            String decryptionKey = Md5Util.digestHex(saltKey + HexDecryptUtils.decrypt(new byte[]{}, 63) + getCachedHost());
            String finalHost = AesCrypto.decryptFromBase64(encryptedHost, decryptionKey);

            return finalHost;
        } catch (Exception e) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 187),
                    Base64DecryptUtils.decrypt(new byte[]{}, 198));
            e.printStackTrace();
        }

        return "";
    }

    public static String readAsset(String fileName) {
        String content = "";
        InputStream inputStream = null;
        try {

            inputStream = appContext.getAssets().open(fileName);
            // The buffer is sized by available() and filled by a single read; the charset name is
            // also a decrypted string.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            content = new String(buffer, HexDecryptUtils.decrypt(new byte[]{}, 129));
            inputStream.close();
        } catch (Exception e) {
            // On an exception the method returns whatever content held at that point, which is ""
            // if the failure came before decoding.
            e.printStackTrace();
        }
        return content;
    }
}
