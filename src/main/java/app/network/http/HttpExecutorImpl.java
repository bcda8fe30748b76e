/*
 * Sends HttpRequest objects over HttpURLConnection and wraps the outcome in an HttpResponse.
 * Loading the class installs a process-wide default SSL socket factory that sets the enabled
 * protocols on each socket it makes. execute passes the default timeout to executeWithRedirects.
 * That method gets a connected HttpURLConnection from openConnection, which applies properties,
 * method and timeouts and, for POST, calls writeBody first. A 200 body stream is handed back open
 * to the caller.
 */
package app.network.http;

import app.ad.util.Logger;
import app.ad.util.TimeUtils;
import app.io.IoUtils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpExecutorImpl implements HttpExecutor {
    /**
     * Three times TimeUtils.ONE_SECOND_MS; openConnection uses it as both the connect timeout and
     * the read timeout.
     */
    public static final int DEFAULT_TIMEOUT_MS = TimeUtils.ONE_SECOND_MS * 3;

    static {
        // Runs once at class load and replaces the default factory for every later
        // HttpsURLConnection that sets no factory of its own. If the context cannot be created or
        // initialized, the trace is printed and the platform default stays.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    // Checked exceptions thrown here escape the anonymous-class initializer and
                    // reach the catch blocks below. Passing null to init takes the installed
                    // default key managers, trust managers and random source.
                    SSLContext instance = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 227));
                    instance.init(null, null, null);
                    this.delegate = instance.getSocketFactory();
                }

                // Each createSocket overload forwards to the delegate and runs the result through
                // enableTlsProtocols, so every socket this factory returns gets the same protocol
                // setting.
                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return enableTlsProtocols(this.delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return enableTlsProtocols(this.delegate.createSocket(host, port, localHost, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return enableTlsProtocols(this.delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return enableTlsProtocols(this.delegate.createSocket(address, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    return enableTlsProtocols(this.delegate.createSocket(socket, host, port, autoClose));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return this.delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return this.delegate.getSupportedCipherSuites();
                }

                // Only SSLSocket instances are changed; a null or plain socket is returned as is.
                public final Socket enableTlsProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins pairs as URL-encoded key, a separator, the URL-encoded value and a trailing separator.
     * Null pairs and pairs with an empty key or an empty value are skipped: (a,1), (b,"") and null
     * yield only the a entry. Exceptions are swallowed, so openConnection still goes on to
     * connect.
     */
    public final void writeBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
        OutputStreamWriter writer = null;
        try {
            httpURLConnection.setDoOutput(true);
            List<HeaderPair> bodyParams = httpRequest.f();
            if (bodyParams != null && bodyParams.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < bodyParams.size(); i++) {
                    HeaderPair headerPair = bodyParams.get(i);
                    if (!(headerPair == null || TextUtils.isEmpty(headerPair.getKey()))) {
                        if (!TextUtils.isEmpty(headerPair.getValue())) {
                            sb.append(URLEncoder.encode(headerPair.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 114)));
                            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 82));
                            sb.append(URLEncoder.encode(headerPair.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 72)));
                            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                        }
                    }
                }
                // Drops the last character the loop appended after the final kept pair. If every
                // pair was skipped, the builder is empty and an empty body is still written.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                writer = new OutputStreamWriter(httpURLConnection.getOutputStream());
                writer.write(sb.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // Failures while writing the body are ignored.
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * Returns a connected HttpURLConnection. Each pair from httpRequest.b() becomes a request
     * property, and httpRequest.d() picks GET or the other verb.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        List<HeaderPair> headers = httpRequest.b();
        if (headers != null) {
            for (HeaderPair headerPair : headers) {
                httpURLConnection.setRequestProperty(headerPair.getKey(), headerPair.getValue());
            }
        }
        httpURLConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? HexDecryptUtils.decrypt(new byte[]{}, 152) : HexDecryptUtils.decrypt(new byte[]{}, 63));
        httpURLConnection.setConnectTimeout(timeout);
        httpURLConnection.setReadTimeout(timeout);
        // Properties and method are set before this, because getOutputStream connects, and
        // HttpURLConnection rejects those changes once connected.
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(httpURLConnection, httpRequest);
        }
        // After a POST body write the connection is already open and this call has no further
        // effect. For GET it starts the exchange.
        httpURLConnection.connect();
        return httpURLConnection;
    }

    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        return executeWithRedirects(httpRequest, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Performs the request, following a single 301/302 redirect, and unwraps a gzip-encoded body.
     * Returns null if the request fails.
     */
    public HttpResponse executeWithRedirects(HttpRequest httpRequest, int timeout) {
        try {
            // The same request object, with its properties, method and body, is reused for the
            // redirect target.
            HttpURLConnection connection = openConnection(httpRequest.a(), httpRequest, timeout);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Only one redirect is followed. A second 301 or 302 is not 200 and returns bodiless
            // below. A missing Location header makes the URL build fail, and the catch returns
            // null.
            if (responseCode == 301 || responseCode == 302) {
                String location = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 97));
                connection.disconnect();
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                Logger.logInfo(tag,
                        Base64DecryptUtils.decrypt(new byte[]{}, 213) + responseCode + Base64DecryptUtils.decrypt(new byte[]{}, 13)
                        + responseMessage + Base64DecryptUtils.decrypt(new byte[]{}, 231) + location
                        + HexDecryptUtils.decrypt(new byte[]{}, 255));
                connection = openConnection(location, httpRequest, timeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            String tag;
            StringBuilder sb;
            if (TextUtils.isEmpty(responseMessage)) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 32);
                sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                sb.append(responseCode);
            } else {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 231);
                sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                sb.append(responseCode);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                sb.append(responseMessage);
            }
            Logger.logInfo(tag, sb.toString());
            // Every non-200 status yields a response with length 0 and no stream, not null.
            if (responseCode != 200) {
                return new HttpResponse(responseCode, responseMessage, 0L, null);
            }
            InputStream inputStream = connection.getInputStream();
            // The header is lowercased with the default locale before the substring test. On a
            // match, GZIPInputStream reads the gzip header in its constructor and throws into the
            // catch if that header is invalid.
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String encoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding)
                        && encoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 34)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // getContentLength gives -1 when no length is sent, and it counts the encoded bytes,
            // not the unwrapped ones.
            return new HttpResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 122),
                    HexDecryptUtils.decrypt(new byte[]{}, 47), e);
            return null;
        }
    }
}
