/*
 * Classifies the device's active connection into a NetState and answers policy questions from it.
 * getNetworkType2 reads the connectivity service and returns 0 when nothing is connected, -1 for
 * an unmetered connection (or Wi-Fi on old platforms), and otherwise the telephony network type
 * code. netStateOfType maps that code to WIFI, 2G, 3G, 4G or NONE, and getNetState chains the two,
 * so each query re-reads the live connection. Separate helpers read a subscriber-ID prefix and the
 * first non-loopback IPv4 address, as plain text or Base64.
 */
package app.ad.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetUtils {

    /**
     * NONE and any state not listed here refuse; the other states test the strategy value with the
     * AdNetType check that matches the state.
     */
    public static boolean isNetworkAllowed(Context context, int networkStrategy) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        } else if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(networkStrategy);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(networkStrategy);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(networkStrategy);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(networkStrategy);
        }
        return false;
    }

    /**
     * Returns the first five characters of the subscriber ID, or null if the ID is empty, shorter
     * than five characters, or reading it throws, for example a SecurityException without
     * phone-state permission.
     */
    public static String getSimOperatorPrefix(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 10));
            String subscriberId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                return subscriberId.substring(0, 5);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Always returns true; the call forces a fresh read of the connection state and discards the
     * result.
     */
    public static boolean ensureNetState(Context context) {
        getNetState(context);
        return true;
    }

    /**
     * Type -1 is the wifi marker produced by getNetworkType2, and 13 maps to 4G; 0, which means no
     * connection or a failure, and any unlisted code such as 20 fall to NONE.
     */
    public static NetState netStateOfType(int type) {
        switch (type) {
            case 13:
                return NetState.MN4G;
            case 1: // GPRS
            case 2:// EDGE
            case 4: // cdma
            case 7: // 1xRTT
            case 11:// iDen
                return NetState.MN2G;
            case 8: //hsdpa
            case 9: //hsupa
            case 10: //hspa
            case 5: // ev-do 0
            case 15: // hspa+
            case 6: // ev-do a
            case 12: // ev-do b
            case 14: // eHRPD
            case 3: //umts
                return NetState.MN3G;
            case -1:// wifi
                return NetState.WIFI;
            default:
                return NetState.NONE;
        }
    }

    public static String getNetStateName(Context context) {
        NetState netState = getNetState(context);
        return netState.name();
    }

    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static int getNetworkType2(Context context) {
        int networkType = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 47));
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A missing or disconnected network returns 0, which netStateOfType maps to NONE.
            if (info == null || !info.isConnectedOrConnecting()) {
                return networkType;
            }
            boolean metered = false;
            // From Jelly Bean on, any unmetered connection counts as Wi-Fi (-1) whatever its
            // transport, so a metered Wi-Fi hotspot falls through to the telephony type; earlier
            // versions test the transport type directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                metered = manager.isActiveNetworkMetered();
                if (!metered) {
                    return -1;
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return -1;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            networkType = telephonyManager.getNetworkType();
        } catch (Exception e) {
            networkType = 0;
        }
        return networkType;
    }

    public static String getLocalIpv4() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null when no address was found, but an empty string if encoding throws; NO_WRAP
     * keeps the output on one line.
     */
    public static String getLocalIpv4Base64() {
        String localIpv4 = getLocalIpv4();
        if (TextUtils.isEmpty(localIpv4)) return null;
        String localIpv4Base64 = "";
        try {
            localIpv4Base64 = Base64.encodeToString(localIpv4.getBytes(), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
        return localIpv4Base64;
    }

    public static NetState getNetState(Context context) {
        return netStateOfType(getNetworkType2(context));
    }
}
