package app.network.http;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HeaderPair extends Pair<String, String> {
    public HeaderPair(String str, String str2) {
        super(str, str2);
        if (str == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 232));
        } else if (str2 == null) {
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
