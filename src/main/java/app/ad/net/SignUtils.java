/*
 * Computes a request signature. A fixed prefix, the aid and ts values, the sorted and URL-encoded
 * key/value list of the supplied pairs, and the token are joined with decoded separator strings,
 * and the whole string is digested with Md5Util. The returned value is that digest, not a query
 * string.
 */
package app.ad.net;

import app.ad.util.Md5Util;
import app.network.http.HeaderPair;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignUtils {

    /**
     * When pairs is null, only the separator and token are digested, without the prefix, aid or
     * ts.
     */
    public static String buildSignedQuery(String aid, String ts, List<HeaderPair> pairs, String token) {
        StringBuilder signatureBuilder = new StringBuilder();
        StringBuilder result = new StringBuilder();
        if (pairs != null) {
            signatureBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 217));
            signatureBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            signatureBuilder.append(aid);
            signatureBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 61));
            signatureBuilder.append(ts);
            signatureBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 72));
            Map<String, HeaderPair> map = new HashMap<>();
            List<String> paramKeys = new ArrayList<>();
            for (HeaderPair pair : pairs) {
                // Null pairs and empty keys are skipped; for a repeated key the last pair's value
                // wins but the key is listed once, so pairs a=1 and a=2 sign only a=2.
                if (pair == null || TextUtils.isEmpty(pair.getKey())) continue;
                String key = pair.getKey();
                if (!map.containsKey(key)) {
                    paramKeys.add(key);
                }
                map.put(key, pair);
            }
            // Sorting keys in natural String order makes the signature independent of input order,
            // so keys b then a are signed as a, b.
            Collections.sort(paramKeys);
            for (String key : paramKeys) {
                if (result.length() > 0) {
                    result.append(Base64DecryptUtils.decrypt(new byte[]{}, 200));
                }
                // The single-argument encode uses the platform default charset and turns spaces
                // into plus signs.
                result.append(URLEncoder.encode(key));
                result.append(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                result.append(URLEncoder.encode(map.get(key).getValue()));
            }
        }
        signatureBuilder.append(result);
        signatureBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 65));
        signatureBuilder.append(token);
        String sign = Md5Util.md5(signatureBuilder.toString());
        return sign;
    }
}
