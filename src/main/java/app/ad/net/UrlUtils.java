/*
 * String helpers for URLs. They test whether a URL carries any of several query parameter names,
 * build an encoded query string from header pairs, and rewrite named parameters in a string by
 * regular-expression substitution. replaceParams applies replaceParam once per map entry, each
 * time on the previous result.
 */
package app.ad.net;

import app.ad.util.Logger;
import app.network.http.HeaderPair;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * Returns false for empty input or a URL without a query; names are matched exactly and
     * case-sensitively against the parsed query keys, so a list of a and b matches a URL ending in
     * ?b=1.
     */
    public static boolean hasAnyQueryParam(String url, List<String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) return false;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) return false;
        Set<String> paramsSet = uri.getQueryParameterNames();
        if (paramsSet == null || paramsSet.isEmpty()) return false;
        for (String param : params) {
            if (paramsSet.contains(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs with null values are skipped; each kept pair is appended as encoded key, a separator,
     * encoded value and a trailing separator, which the final deleteCharAt removes. Any encoding
     * failure logs and returns null instead of a partial string, and a null or empty list yields
     * an empty string.
     */
    public static String buildQueryString(List<HeaderPair> pairs) {
        StringBuffer sb = new StringBuffer();
        if (pairs != null) {
            for (HeaderPair pair : pairs) {
                try {
                    if (pair.getValue() == null) continue;
                    sb.append(URLEncoder.encode(pair.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 211)));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    sb.append(URLEncoder.encode(pair.getValue(), HexDecryptUtils.decrypt(new byte[]{}, 189)));
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 162));
                } catch (Exception e) {
                    Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 102) + e.toString());
                    Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 250) + pair.toString());
                    return null;
                }
            }
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Returns input unchanged when input or param is empty or blank; otherwise it returns the
     * trimmed input with every match of the pattern built around the trimmed param replaced by
     * that param, a separator and paramValue. The param is placed in the pattern unescaped, and
     * replaceAll reads a dollar sign or backslash in paramValue as a group reference.
     */
    public static String replaceParam(String input, String param, String paramValue) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(param)) return input;
        String trimmedInput = input.trim();
        String trimmedParam = param.trim();
        if (TextUtils.isEmpty(trimmedInput) || TextUtils.isEmpty(trimmedParam)) return input;
        input = trimmedInput.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 199) + trimmedParam + HexDecryptUtils.decrypt(new byte[]{}, 21), trimmedParam + Base64DecryptUtils.decrypt(new byte[]{}, 169) + paramValue);
        return input;
    }

    /**
     * Entries are applied in the map's iteration order, and each entry works on the output of the
     * earlier ones, so overlapping replacements depend on that order.
     */
    public static String replaceParams(String input, Map<String, String> paramsReplaceMap) {
        if (TextUtils.isEmpty(input) || paramsReplaceMap == null || paramsReplaceMap.isEmpty())
            return input;
        Set<Map.Entry<String, String>> entrySet = paramsReplaceMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry == null) continue;
            input = UrlUtils.replaceParam(input, entry.getKey(), entry.getValue());
        }
        return input;
    }
}
