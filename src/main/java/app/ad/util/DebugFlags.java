/*
 * Persists one boolean flag as one of two encoded strings in a PrefsStore, and reads it back by
 * comparing against one of them. The store is created on first use by whichever method runs first,
 * and later calls reuse it.
 */
package app.ad.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class DebugFlags {

    public static PrefsStore prefs;

    public static void saveFlag(boolean flag) {
        if (prefs == null) {
            prefs = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 132));
        }
        prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 31), flag ? HexDecryptUtils.decrypt(new byte[]{}, 209) : Base64DecryptUtils.decrypt(new byte[]{}, 141));
    }

    public static boolean readFlag() {
        if (prefs == null) {
            prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        }
        String strFlag = prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 53));

        // Any stored value other than the expected one, including the default, reads as false.
        if (TextUtils.equals(strFlag, Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
            return true;
        }
        return false;
    }

    /**
     * A true argument returns at once without touching storage; only false falls back to the saved
     * flag.
     */
    public static boolean isEnabled(boolean flag) {
        return flag ? true : readFlag();
    }
}
