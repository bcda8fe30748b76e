/*
 * Key/value string pair built on Android's Pair, used both for request properties and for form
 * body fields. The constructor throws IllegalArgumentException when the key or the value is null.
 */
package app.network.http;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HeaderPair extends Pair<String, String> {
    public HeaderPair(String key, String value) {
        super(key, value);
        if (key == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 232));
        } else if (value == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 39));
        }
    }

    public String getKey() {
        return this.first;
    }

    public String getValue() {
        return this.second;
    }
}
