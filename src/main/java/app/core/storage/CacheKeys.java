/*
 * Reads three settings from app meta-data through DeviceUtils.getMetaData. Each first tries a
 * plain name and then the same name with StringConstants.textD prepended by withPrefix.
 * getCacheKeyA and getCacheKeyC fall back to a fixed string when both lookups are empty.
 * getCacheKeyB returns whatever the prefixed lookup gives, with no fixed fallback.
 */
package app.core.storage;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CacheKeys {
    public static String getCacheKeyA(Context context) {
        String value = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 74));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, withPrefix(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        }

        // Example: with both meta-data lookups empty, the fixed fallback string is returned.
        return TextUtils.isEmpty(value) ? Base64DecryptUtils.decrypt(new byte[]{}, 186) : value;
    }

    public static String withPrefix(String key) {
        return StringConstants.textD + key;
    }

    public static String getCacheKeyB(Context context) {
        String value = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 239));
        return TextUtils.isEmpty(value) ? DeviceUtils.getMetaData(context, withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 112))) : value;
    }

    public static String getCacheKeyC(Context context) {
        String value = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 174));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 33)));
        }

        return TextUtils.isEmpty(value) ? HexDecryptUtils.decrypt(new byte[]{}, 16) : value;
    }
}
