/*
 * Collects device facts for callers: screen size, a tablet-or-phone label, the first usable local
 * IP address, the MAC address of that address's interface, the subscriber ID, a secure-settings
 * value and a telephony device ID. Every method is static and keeps no state, and each string
 * constant it needs is produced at run time by the Base64DecryptUtils or HexDecryptUtils helpers.
 * Only getMacAddress depends on another method here, looking up its interface through
 * getLocalIpAddress. Telephony lookups return an empty string above Android 9 or when the
 * permission check fails.
 */
package app.core.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo {

    /**
     * Starts at (0, 0), which is what a caller gets when a non-Activity context yields no
     * WindowManager.
     */
    public static IntPair getScreenSize(Context context) {
        IntPair screenSize = new IntPair(0, 0);
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            screenSize = new IntPair(frame.width(), frame.height());
        } else {
            // The decrypted name must resolve to a WindowManager service or this cast fails.
            WindowManager wm = ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
            if (wm != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Without an Activity, the default display's metrics give the size in pixels.
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                screenSize = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }

        return screenSize;
    }

    public static String getDeviceType(Context context) {
        // The label is one of two decrypted strings, chosen by DeviceUtils.isTablet.
        if (DeviceUtils.isTablet(context))
            return HexDecryptUtils.decrypt(
                    new byte[]{}, 199
            );

        return Base64DecryptUtils.decrypt(
                new byte[]{}, 52
        );
    }

    /**
     * Returns the first non-loopback address, over all interfaces, whose text form does not
     * contain the decrypted substring, or null when none qualifies or enumeration throws
     * SocketException.
     */
    static public InetAddress getLocalIpAddress() {
        InetAddress myAddr = null;

        try {
            for (Enumeration<NetworkInterface> intfaces = NetworkInterface.getNetworkInterfaces(); intfaces.hasMoreElements(); ) {
                NetworkInterface intf = intfaces.nextElement();

                for (Enumeration<InetAddress> addresses = intf.getInetAddresses(); addresses.hasMoreElements(); ) {
                    myAddr = addresses.nextElement();
                    if (!myAddr.isLoopbackAddress() && !myAddr.getHostAddress().contains(Base64DecryptUtils.decrypt(new byte[]{}, 130)))
                        break;

                    // A rejected address is cleared so that, when the inner loop runs out, null
                    // tells the outer loop to try the next interface.
                    myAddr = null;
                }

                if (null != myAddr)
                    break;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return myAddr;
    }

    public static String getMacAddress() {
        // Starts as a decrypted default, kept if any step throws, including when no interface
        // matches the local address.
        String address = Base64DecryptUtils.decrypt(new byte[]{}, 82);

        try {
            NetworkInterface intf = NetworkInterface.getByInetAddress(getLocalIpAddress());
            byte[] data = intf.getHardwareAddress();
            StringBuilder buf = new StringBuilder();

            // Each byte is masked to 0..255 and written as two hex digits joined by colons; bytes
            // {0x0a, 0xff} become "0A:FF" after upper-casing.
            for (int idx = 0; idx < data.length; idx++) {
                int intValue = data[idx] & 0xFF;
                if (idx != 0)
                    buf.append(':');

                String string = Integer.toHexString(intValue);
                if (string.length() == 1)
                    string = '0' + string;

                buf.append(string);
            }

            address = buf.toString().toUpperCase();
        } catch (Exception e) {
        }

        return address;
    }

    /**
     * 获取IMSI
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // Stays empty above Android 9, when the permission is not granted, when the manager
        // returns null or when the call throws.
        String deviceId = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            return deviceId;

        if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 186)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 5));
                if (null != tm.getSubscriberId())
                    deviceId = tm.getSubscriberId();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }

        return deviceId;
    }

    /**
     * 从系统安全设置中读取标识符
     */
    @SuppressLint("HardwareIds")
    public static String getSecureId(Context context) {
        // Settings.Secure.getString returns null when no entry exists under the decrypted key.
        return Settings.Secure.getString(context.getContentResolver(),
                HexDecryptUtils.decrypt(new byte[]{}, 34)
        );
    }

    /**
     * 获取旧版本 设备id
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Empty above Android 9, without the permission, or when the lookup throws.
        String deviceId = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            return deviceId;

        if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 25)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 0));
                if (null != tm.getDeviceId())
                    deviceId = tm.getDeviceId();

                // From Android 8 the IMEI is preferred and the MEID is the fallback, and that
                // result replaces the earlier getDeviceId value.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (null != tm.getDeviceId())
                        deviceId = tm.getDeviceId();
                } else {
                    deviceId = null == tm.getImei() ? tm.getMeid() : tm.getImei();
                }
            } catch (Exception ignored) {
            }
        }

        return deviceId;
    }
}
