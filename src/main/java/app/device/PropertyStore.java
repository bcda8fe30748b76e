/*
 * Static wrapper around one PrefsStore, created when the class first loads, for reading and
 * writing a single string value. Reading gives an empty string when nothing is stored.
 */
package app.device;

import app.ad.util.PrefsStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class PropertyStore {

    public static PrefsStore store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 164));


    public static String getStoredValue() {
        return store.getString(Base64DecryptUtils.decrypt(new byte[]{}, 51), "");
    }

    public static void setStoredValue(String value) {
        store.putString(HexDecryptUtils.decrypt(new byte[]{}, 55), value);
    }

}
