/*
 * Holds timeout settings in seconds, which HttpClientManager reads once when it builds its client,
 * plus a header map kept in insertion order. toString lists connectTimeout, headers, writeTimeout
 * and readTimeout in that order.
 */
package app.core.sdk.dispatch.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    public int connectTimeout = 60; // 连接超时，秒
    public int writeTimeout = 60; // 写超时，秒
    public int readTimeout = 60; // 读超时，秒

    public Map<String, String> headers = new LinkedHashMap <>();

    @Override
    public String toString() {
        return com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 177) + this.connectTimeout
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 195) + this.headers
                + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 35) + this.writeTimeout
                + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 254) + this.readTimeout + '}';
    }
}
