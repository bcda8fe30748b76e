/*
 * Network helpers for the ad layer: the mobile network type as a string, manual HTTP redirect
 * following and a connectivity check. getNetworkTypeString reads the active mobile network type.
 * For LTE on Android 10 and later, with a config switch on, it asks resolveServiceStateCode
 * whether the service state text contains a marker, and reports 10013 if so. followRedirects
 * reconnects up to a configured limit and copies timeouts and request headers onto each new
 * connection. It sends a report both when redirects succeed and when the limit is reached.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportSender;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtil {
    // Returns 10013 when the service state of the default data subscription matches a marker.
    public static int resolveServiceStateCode(Context context, int i) {
        // Without the phone-state privacy permission no telephony call is made, and the input type
        // is returned unchanged.
        if (GlobalContext.getInstance().getPrivacySettings().isPhoneStateAllowed()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                int defaultDataSubId = getDefaultDataSubId();
                ServiceState serviceState = null;
                // Before Android N the sub ID is -1, so the per-subscription lookup by reflection
                // is skipped; any failure there also falls back to the default service state.
                if (defaultDataSubId != -1) {
                    try {
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 239), new Class[]{Integer.TYPE});
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, new Object[]{Integer.valueOf(defaultDataSubId)});
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
                // containsMarker rejects empty text, so an empty state string never yields 10013.
                if (serviceState != null && containsMarker(serviceState.toString())) {
                    return 10013;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return i;
    }

    public static String getNetworkTypeString() {
        Context context = GlobalContext.getInstance().getContext();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 142));
            int networkType;
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or a non-mobile one, gives null rather than a type code.
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return null;
            }
            networkType = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 36))).getNetworkType();
            // When the telephony manager reports an unknown type, the NetworkInfo subtype is used
            // instead.
            if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                networkType = activeNetworkInfo.getSubtype();
            }
            // Every case except LTE on API 29+ with the switch at 1 (its default) returns the raw
            // code, for example "13" for LTE on API 28.
            if (networkType != TelephonyManager.NETWORK_TYPE_LTE || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 139), 1) != 1) {
                return "" + networkType;
            }
            return String.valueOf(resolveServiceStateCode(context, networkType));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null in gives null out. The given connection is connected here and is disconnected only if a
     * redirect follows, so the returned connection may be a new one.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection == null) {
            return httpURLConnection;
        }
        // The limit defaults to 3 redirects.
        int maxRedirects = GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 227), 3);
        int connectTimeout = httpURLConnection.getConnectTimeout();
        int readTimeout = httpURLConnection.getReadTimeout();
        Map<String, List<String>> requestProperties = httpURLConnection.getRequestProperties();
        HttpURLConnection httpURLConnection2 = httpURLConnection;
        int i = 0;
        // Each pass counts one redirect, and a non-redirect response leaves the loop below the
        // limit. Example with limit 3: two redirects then 200 leave i at 2, and report 100342 is
        // sent with count 2.
        while (i < maxRedirects) {
            int responseCode;
            httpURLConnection2.connect();
            try {
                responseCode = httpURLConnection2.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                throw new IOException(e.getMessage());
            }
            if (!isRedirectStatus(responseCode)) {
                break;
            }
            // A missing or malformed target makes new URL throw MalformedURLException, which is
            // itself an IOException.
            String headerField = httpURLConnection2.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 52));
            httpURLConnection2.disconnect();
            httpURLConnection2 = (HttpURLConnection) new URL(headerField).openConnection();
            httpURLConnection2.setConnectTimeout(connectTimeout);
            httpURLConnection2.setReadTimeout(readTimeout);
            // Carry the original request headers over to the redirected connection.
            if (requestProperties != null) {
                for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
                    String str = entry.getKey();
                    List<String> list = entry.getValue();
                    if (list != null && !list.isEmpty()) {
                        for (String addRequestProperty : list) {
                            httpURLConnection2.addRequestProperty(str, addRequestProperty);
                        }
                    }
                }
            }
            i++;
        }
        // Hitting the limit throws with the last URL reached, and that newest connection has not
        // been connected; with a limit of 0 this throws before any connect.
        if (i == maxRedirects) {
            ReportSender.report(100322, null, Integer.valueOf(maxRedirects));
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 252) + maxRedirects + HexDecryptUtils.decrypt(new byte[]{}, 229) + httpURLConnection2.getURL());
        }
        // The report carries both the first and the final URL along with the redirect count.
        if (i > 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), httpURLConnection.getURL().toString());
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 242), httpURLConnection2.getURL().toString());
            ReportSender.report(100342, null, Integer.valueOf(i), reportParams);
        }
        return httpURLConnection2;
    }

    public static boolean isRedirectStatus(int i) {
        // Only 301, 302 and 303 are followed; any other status, 307 and 308 included, ends the
        // loop.
        return i == 302 || i == 301 || i == 303;
    }

    public static boolean containsMarker(String str) {
        return !TextUtils.isEmpty(str) && (str.contains(Base64DecryptUtils.decrypt(new byte[]{}, 57)) || str.contains(HexDecryptUtils.decrypt(new byte[]{}, 188)));
    }

    public static int getDefaultDataSubId() {
        // Before API 24 there is no default data subscription lookup, so -1 signals none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    /**
     * A null context or missing service gives false, and exceptions from the query are swallowed
     * and also give false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean z = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Both isConnected and the CONNECTED state must hold.
                if (activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    z = true;
                }
            }
        } catch (Throwable e) {
        }
        return z;
    }
}
