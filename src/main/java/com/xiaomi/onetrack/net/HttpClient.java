/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a string, or checks
 * whether an address answers. postBytes writes a raw byte array with headers taken from the remote
 * config id list, the network type and the app info. The post and get entry points all pass
 * through doRequest, which builds a form-encoded query in buildQuery and, by comparing the method
 * string with fixed strings, puts it on the URL, writes it as the body, or does neither. When
 * signing is asked for, buildQuery appends a field whose value comes from signParams, a hex digest
 * over the sorted keys and values. followRedirects probes an address and follows at most three 3xx
 * hops by hand.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 功能：
 * 1. 发送HTTP请求。
 * 2. 发送 byte[] 数据。
 */
public class HttpClient {
    /**
     * Log tag used by every Logger call in the class; unlike the other strings it is not final.
     */
    private static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 110);
    private static final String methodGet = HexDecryptUtils.decrypt(new byte[]{}, 107);
    private static final String methodPost = HexDecryptUtils.decrypt(new byte[]{}, 201);
    private static final String headerKey = HexDecryptUtils.decrypt(new byte[]{}, 67);
    private static final String headerValue = HexDecryptUtils.decrypt(new byte[]{}, 118);
    private static final String paramSeparator = HexDecryptUtils.decrypt(new byte[]{}, 208);
    private static final String querySeparator = HexDecryptUtils.decrypt(new byte[]{}, 183);
    public static final String contentType = Base64DecryptUtils.decrypt(new byte[]{}, 154);
    public static final String acceptHeader = HexDecryptUtils.decrypt(new byte[]{}, 210);
    public static final String charsetName = HexDecryptUtils.decrypt(new byte[]{}, 87);
    public static final String charsetUtf8 = HexDecryptUtils.decrypt(new byte[]{}, 44);
    public static final String acceptEncoding = HexDecryptUtils.decrypt(new byte[]{}, 129);

    /**
     * Both timeouts are in milliseconds: 10,000 ms to connect and 15,000 ms to read, applied to
     * every connection opened here.
     */
    public static final int connectTimeout = 10 * 1000;
    public static final int readTimeout = 15 * 1000;

    /**
     * Once this many redirects have been followed, followRedirects reports true rather than false.
     */
    private static final int maxRedirects = 3;

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private HttpClient() {

    }

    /**
     * data must not be null, because its length is read for the log before the try block begins.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 13) + url + Base64DecryptUtils.decrypt(new byte[]{}, 103) + data.length);
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 31));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 197));
            // The second element of getIds() is sent as a header and logged, so the array needs at
            // least two entries; otherwise an ArrayIndexOutOfBoundsException escapes, since only
            // IOException is caught, while finally still closes.
            String did = RemoteConfig.getInstance().getIds()[1];
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 92), did);
            // Current time in milliseconds, as a decimal string.
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 79), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 164), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 216), AppContext.getAppInfo());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 128));
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 240) + did);
            // Getting the output stream starts the request, so every request property must be set
            // before this line; setting one afterwards throws IllegalStateException.
            out = conn.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();
            // The status is only logged; getInputStream throws for statuses of 400 and above,
            // which lands in the catch and yields null.
            int responseCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] response = IOUtils.readBytes(in);
            Logger.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 228), url, responseCode));
            return new String(response, Base64DecryptUtils.decrypt(new byte[]{}, 248));
        } catch (IOException e) {
            // Network and I/O failures come back as null rather than being thrown, even though the
            // method declares IOException.
            Logger.error(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 122), url, e.getMessage()));
            return null;
        } finally {
            // Streams are closed before the connection, on every path, including the null return.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(conn);
        }
    }

    /**
     * 发送请求,
     * 参数中会添加签名
     */
    public static String postParams(String url, Map<String, String> params) throws IOException {
        // Always signs, so the query gains the extra field computed by signParams.
        return postSigned(url, params, true);
    }

    /**
     * 发送请求
     */
    public static String postSigned(String url, Map<String, String> params, boolean addSigned) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 73), url, params, addSigned);
    }

    /**
     * 检测地址是否可访问，手动跟随重定向（最多maxRedirects次）
     *
     * @param url 服务器地址
     * @return 服务器错误(5xx)或请求异常时返回false
     */
    public static boolean followRedirects(String url) {
        // A null or empty address counts as reachable and returns true without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 239));
            return true;
        }
        HttpURLConnection conn = null;//连接对象
        int redirect = 0;
        // Starting at 0 makes the first pass skip the redirect branch and request the original
        // address.
        int code = 0;//http状态码
        String tmp = url;//临时变量
        try {
            while (true) {
                // Checked at the top of each pass, so at most four requests are made. For example,
                // original, then three Location hops all answering 3xx: on the next pass redirect
                // is 3, and the method returns true.
                if (redirect >= maxRedirects) {
                    Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 236));
                    return true;
                }
                if (code / 100 == 3) {
                    redirect++;
                    // conn still refers to the previous response here. If the header is missing,
                    // tmp becomes null, new URL throws MalformedURLException, and the generic
                    // catch returns false.
                    tmp = conn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 123));
                    Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 191) + tmp);
                }
                conn = (HttpURLConnection) new URL(tmp).openConnection();
                // Automatic following is off, so each 3xx comes back to this loop and counts
                // against the limit.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 150));
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                code = conn.getResponseCode();
                Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 217) + tmp + Base64DecryptUtils.decrypt(new byte[]{}, 227) + code);
                // Anything but 3xx or 5xx counts as reachable: 404 gives 4 and returns true, 503
                // gives 5 and returns false, and 302 loops again.
                if (code / 100 != 5 && code / 100 != 3) {
                    return true;
                }
                // 5xx视为失败，3xx继续跟随重定向
                if (code / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException yields true only when its message contains a fixed substring; an
            // empty message or any other text yields false.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                return false;
            }
            Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 116));
            return true;
        } catch (Exception e) {
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 19) + e.getMessage());
            return false;
        } finally {
            try {
                // Only the last connection opened is closed here.
                IOUtils.closeQuietly(conn);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 发送请求
     */
    public static String get(String url) throws IOException {
        // Null params means buildQuery is skipped and the address is used unchanged.
        return getSigned(url, null, false);
    }

    /**
     * 添加签名的请求
     */
    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getSigned(url, params, true);
    }

    /**
     * 发送请求
     *
     * @param url    服务器地址
     * @param params 参数
     * @return 服务器返回值
     * @throws IOException
     */
    public static String getSigned(String url, Map<String, String> params, boolean addSigned) throws IOException {
        return doRequest(HexDecryptUtils.decrypt(new byte[]{}, 29), url, params, addSigned);
    }

    private static String doRequest(String method, String url, Map<String, String> params, boolean addSigned) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            // Null params means no query at all. An empty map still gives a non-null query: an
            // empty string, or only the signature field when signing. In that case the separator
            // is still appended to the URL in the next step.
            String query = params == null ? null : buildQuery(params, addSigned);
            // The separator is appended without checking whether url already contains a query.
            String destUrl = HexDecryptUtils.decrypt(new byte[]{}, 95).equals(method) && query != null
                    ? url + Base64DecryptUtils.decrypt(new byte[]{}, 208) + query : url;
            conn = (HttpURLConnection) new URL(destUrl).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // The first branch only sets the request method. The second writes the query as the
            // body, and only when one was built.
            if (HexDecryptUtils.decrypt(new byte[]{}, 22).equals(method)) {
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 113));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 135).equals(method) && query != null) {
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 233));
                conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 193));
                conn.setDoOutput(true);
                byte[] data = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 74));
                out = conn.getOutputStream();
                out.write(data, 0, data.length);
                out.flush();
            }
            // As in postBytes, statuses of 400 and above make getInputStream throw, and the method
            // returns null.
            int responseCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] response = IOUtils.readBytes(in);
            Logger.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 58), url, responseCode));
            return new String(response, HexDecryptUtils.decrypt(new byte[]{}, 201));
        } catch (Exception e) {
            // Every Exception, runtime ones included, is logged with its stack trace and turned
            // into null.
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 244), e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(conn);
        }
    }

    /**
     * Pairs follow the map's iteration order. Empty keys are skipped, and null values are replaced
     * by a fixed string before encoding. The separator is added only once the builder is
     * non-empty, so there is never a leading one.
     */
    private static String buildQuery(Map<String, String> params, boolean addSigned) {
        StringBuilder paramContent = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()))
                    continue;
                if (paramContent.length() > 0)
                    paramContent.append(HexDecryptUtils.decrypt(new byte[]{}, 144));
                paramContent.append(URLEncoder.encode(entry.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 76))).append(Base64DecryptUtils.decrypt(new byte[]{}, 205)).append(URLEncoder.encode(entry.getValue() == null ? HexDecryptUtils.decrypt(new byte[]{}, 21) : entry.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 133)));
            }
            if (addSigned) {
                // The signature is computed from the raw map, before URL encoding and
                // independently of the order used in the query.
                String sign = signParams(params);
                if (paramContent.length() > 0)
                    paramContent.append(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                paramContent.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 237))).append(HexDecryptUtils.decrypt(new byte[]{}, 234)).append(URLEncoder.encode(sign, HexDecryptUtils.decrypt(new byte[]{}, 191)));
            }

        } catch (UnsupportedEncodingException e) {
            // On failure, whatever was built so far is still returned.
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 166));
        }
        return paramContent.toString();

    }

    /**
     * 签名
     */
    public static String signParams(Map<String, String> params) {
        // Keys are sorted and each name is followed directly by its value, with no separator. For
        // example, {b=2, a=1} gives "a1b2" before the suffix is added. A null value is appended by
        // StringBuilder as the text "null".
        StringBuilder paramContent = new StringBuilder();
        if (null != params) {
            List<String> paramNames = new ArrayList<String>(params.keySet());
            // Natural String order is case-sensitive, so uppercase keys sort before lowercase
            // ones.
            Collections.sort(paramNames);
            for (String name : paramNames) {
                if (TextUtils.isEmpty(name)) continue;
                paramContent.append(name).append(params.get(name));
            }
        }

        // A fixed suffix is always appended, even when params is null, in which case only the
        // suffix is digested.
        paramContent.append(Base64DecryptUtils.decrypt(new byte[]{}, 52));
        return DigestUtil.digestStringHex(paramContent.toString());
    }
}
