/*
 * Static helpers that read device and process state. They cover free storage, screen size, battery
 * extras, operator type, local IPv4 address, total memory and screen or keyguard state.
 * checkProcessState asks ActivityManager first and then falls back to reading a per-pid file.
 * Which of two parsers it uses depends on whether a fixed path exists, and fallbackCheck is the
 * last resort. isBlockedByConfig evaluates remote config once and caches the result in
 * configBlocked for later calls.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceUtil2 {

    /**
     * null means not computed yet. The first isBlockedByConfig call fixes the value, and it stays
     * cached until something sets it back to null.
     */
    public static Boolean configBlocked = null;

    @SuppressWarnings("deprecation")
    public static long getFreeExternalStorage() {
        long freeExternalStorage = 0;
        try {
            if (HexDecryptUtils.decrypt(new byte[]{}, 226)
                    .equals(Environment.getExternalStorageState())) {
                File directory = Environment.getExternalStorageDirectory();
                if (null != directory && directory.exists()) {
                    StatFs stats = new StatFs(directory.getPath());
                    freeExternalStorage = stats.getBlockSize()
                            * (long) stats.getAvailableBlocks();
                }
            }
        } catch (Throwable e) {
        }
        return freeExternalStorage;
    }

    /**
     * The separator is inserted only between lines, never after the last one, so an empty file
     * gives an empty string. The reader is closed in finally, and IOExceptions reach the caller.
     */
    public static String readFile(String filePath) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder fileData = new StringBuilder();
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(
                            filePath), CharsetConstants.CHARSET));
            String line;
            String prefix = "";
            for (line = reader.readLine(); null != line; line =
                    reader.readLine()) {
                fileData.append(prefix);
                fileData.append(line);
                prefix = HexDecryptUtils.decrypt(new byte[]{}, 202);
            }
            return fileData.toString();
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    /**
     * Empty content is turned into an IOException, which makes checkProcessState fall through to
     * fallbackCheck. Otherwise the method returns false if either marker string appears in the
     * file and true if neither does.
     */
    public static boolean queryFlagById(int pid) throws IOException {
        String content =
                readFile(String.format(HexDecryptUtils.decrypt(new byte[]{}, 32), pid));
        DebugLog.logWithTag(HexDecryptUtils.decrypt(new byte[]{}, 111),
                HexDecryptUtils.decrypt(new byte[]{}, 114), content);
        if (TextUtils.isEmpty(content)) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 43));
        }
        return !(content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 48)) || content
                .contains(Base64DecryptUtils.decrypt(new byte[]{}, 208)));
    }

    /**
     * Always returns false, so checkProcessState reports false when the earlier probes cannot
     * answer.
     */
    public static boolean fallbackCheck(Context context) {
        return false;
    }

    /**
     * A null intent or a missing extra (read as -1) gives false.
     */
    public static boolean isBatteryCharging(Intent intent) {
        if (intent != null) {
            int plugged = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 98), -1);
            if (plugged == BatteryManager.BATTERY_STATUS_CHARGING
                    || plugged == BatteryManager.BATTERY_STATUS_FULL) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pair is ordered height first, then width. For example, a 1080×1920 portrait screen gives
     * (1920, 1080). From API 17 the real metrics are used, which include the area of the system
     * bars.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Display d =
                ((WindowManager) GlobalContext.getInstance().getContext()
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 92)))
                        .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(dm);
        } else {
            d.getMetrics(dm);
        }
        return new Pair<Integer, Integer>(dm.heightPixels, dm.widthPixels);
    }

    /**
     * The file must split into more than 40 fields, and the field at index 40 (the 41st) decides
     * the result: 0 means true. A non-numeric field throws NumberFormatException instead of
     * IOException, and checkProcessState does not catch that.
     */
    public static boolean queryOtherFlagById(int pid) throws IOException {
        String content =
                readFile(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 127), pid));
        DebugLog.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 144),
                HexDecryptUtils.decrypt(new byte[]{}, 56), content);
        if (TextUtils.isEmpty(content)) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        }
        String[] fileds = content.split(HexDecryptUtils.decrypt(new byte[]{}, 39));
        if (null == fileds || fileds.length <= 40) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 149));
        }
        return Integer.parseInt(fileds[40]) == 0;
    }

    /**
     * getRunningTasks(1) returns only the top task, and the app counts as in the foreground when
     * that task's top activity belongs to this package. A null context or an empty task list
     * throws IllegalStateException. checkProcessState catches these, as well as SecurityException.
     */
    public static boolean isAppForeground(Context context)
            throws IllegalStateException {
        if (null == context) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 6));
        }
        ActivityManager am =
                (ActivityManager) context
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 210));
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> appTasks = am.getRunningTasks(1);
        if (null == appTasks || appTasks.isEmpty()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 129));
        }
        ComponentName componentName = appTasks.get(0).topActivity;
        return null != componentName && packageName.equals(componentName.getPackageName());
    }

    /**
     * Only the USB and AC constants give true. Any other value, a missing extra (-1) or a null
     * intent gives false.
     */
    public static boolean isBatteryStatusActive(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 156), -1);
            {
                if (status == BatteryManager.BATTERY_PLUGGED_USB
                        || status == BatteryManager.BATTERY_PLUGGED_AC) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registering a null receiver returns the current sticky broadcast without keeping a
     * registration. Failures return null, which both battery checks treat as false.
     */
    public static Intent getBatteryIntent(Context context) {
        try {
            if (context != null) {
                return context.registerReceiver(null,
                        new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 19)));
            }
        } catch (Exception e) {
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        return (String) gdtadv.getobjresult(265, 1);
    }

    /**
     * Formats the lowest byte first. For example, 0x0101A8C0 gives 192, 168, 1, 1 joined by the
     * separators. The & 0xFF mask removes the sign bits that >> copies in, so a top byte of 128 or
     * more still prints as 0–255.
     */
    public static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF)
                + HexDecryptUtils.decrypt(new byte[]{}, 185)
                + (ipAddress >> 8 & 0xFF)
                + Base64DecryptUtils.decrypt(new byte[]{}, 112)
                + (ipAddress >> 16 & 0xFF)
                + Base64DecryptUtils.decrypt(new byte[]{}, 115)
                + (ipAddress >> 24 & 0xFF);
    }

    /**
     * The full operator string must equal one of the fixed codes exactly. Four codes map to 1, two
     * map to 2 and two map to 3. Anything else, including an empty string, maps to 0.
     */
    public static int getOperatorType(Context context) {
        String imsi = getNetworkOperator(context);
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))
                    || imsi.equals(Base64DecryptUtils.decrypt(new byte[]{}, 204))
                    || imsi.equals(Base64DecryptUtils.decrypt(new byte[]{}, 33))
                    || imsi.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                return 1;
            }
            if (imsi.equals(HexDecryptUtils.decrypt(new byte[]{}, 169))
                    || imsi.equals(HexDecryptUtils.decrypt(new byte[]{}, 138))) {
                return 2;
            }
            if (imsi.equals(HexDecryptUtils.decrypt(new byte[]{}, 53))
                    || imsi.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Returns the first address that is neither loopback nor IPv6, in the order the interfaces are
     * enumerated. The fixed fallback string is returned when nothing qualifies or when a
     * SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                Enumeration<InetAddress> enumIpAddr =
                        en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 154)
                    + ex.toString());
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 72);
    }

    @SuppressWarnings("deprecation")
    public static int getTotalMemoryMb(Context context) {
        int totalMemory = 0;
        ActivityManager am =
                (ActivityManager) context
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 123));
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMemory = (int) ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? info.totalMem : info.availMem) / 1024 / 1024);
        }
        return totalMemory;
    }

    public static boolean isBlockedByConfig() {
        if (null == configBlocked) {
            // Setting false before parsing means malformed JSON leaves false cached for all later
            // calls.
            configBlocked = false;
            String configString =
                    GlobalContext
                            .getInstance()
                            .getConfig()
                            .getString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 112),
                                    HexDecryptUtils.decrypt(new byte[]{}, 7));
            try {
                JSONObject config = new JSONObject(configString);
                // optInt returns 0 for a missing key, so a missing limit never blocks. For
                // example, a limit of 19 on an SDK 19 device blocks, while the same limit on SDK
                // 20 moves on to the memory check, which blocks when total megabytes are below its
                // limit.
                if (Build.VERSION.SDK_INT <= config
                        .optInt(HexDecryptUtils.decrypt(new byte[]{-90, -42, -65, -23, -116, -2, -115, -28, -117, -27}, 199))) {
                    configBlocked = true;
                } else if (getTotalMemoryMb(GlobalContext.getInstance().getContext()) < config
                        .optInt(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    configBlocked = true;
                }
            } catch (JSONException e) {
            }
        }
        return configBlocked;
    }

    /**
     * Returns an empty string when the manager is null or the call throws. Exceptions are logged,
     * not rethrown.
     */
    public static String getNetworkOperator(Context context) {
        String operator = "";
        try {
            TelephonyManager tm =
                    (TelephonyManager) context
                            .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 214));
            if (null != tm) {
                operator = tm.getNetworkOperator();
            }
        } catch (Exception e) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 209), e);
        }
        return operator;
    }

    /**
     * The last stack element is the bottom frame, where the main thread entered. Its class name is
     * compared with a fixed string. An empty stack gives false.
     */
    public static boolean isCalledFromPlugin() {
        StackTraceElement[] strackTrace =
                Looper.getMainLooper().getThread().getStackTrace();
        if (strackTrace != null && strackTrace.length > 0) {
            StackTraceElement traceElement = strackTrace[strackTrace.length - 1];
            if (null != traceElement) {
                String callClassName = traceElement.getClassName();
                return Base64DecryptUtils.decrypt(new byte[]{}, 112).equals(callClassName);
            }
        }
        return false;
    }

    /**
     * The order is the ActivityManager check first, then one per-pid file parser, then
     * fallbackCheck. Any exception from isAppForeground is logged and handling moves to the file
     * probes.
     */
    public static boolean checkProcessState(Context context) {
        try {
            return isAppForeground(context);
        } catch (SecurityException e) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        } catch (Exception ex) {
            DebugLog.logError(ex.getMessage(), ex);
        }
        int pid = android.os.Process.myPid();
        // Whether this fixed path exists decides which per-pid parser runs. Only one is tried, and
        // an IOException from it goes straight to fallbackCheck.
        if (new File(Base64DecryptUtils.decrypt(new byte[]{}, 114)).exists()) {
            try {
                return queryFlagById(pid);
            } catch (IOException e) {
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 188));
            }
        } else {
            try {
                return queryOtherFlagById(pid);
            } catch (IOException e) {
                DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 223));
            }
        }
        return fallbackCheck(context);
    }

    /**
     * A null context or a null manager gives false.
     */
    public static boolean isKeyguardLocked(Context context) {
        if (null != context) {
            KeyguardManager km =
                    (KeyguardManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            if (null != km) {
                return km.inKeyguardRestrictedInputMode();
            }
        }
        return false;
    }

    /**
     * From API 20 the screen counts as off only when every display reports STATE_OFF, and null
     * entries count as on. For example, 2 displays with 1 off gives false. An empty or failed
     * display list also gives false. Older versions negate PowerManager.isScreenOn.
     */
    public static boolean isScreenOff(Context context) {
        boolean screenOff = false;
        if (null != context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                DisplayManager dm = (DisplayManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                if (null != dm) {
                    Display[] displays = null;
                    try {
                        displays = dm.getDisplays();
                    } catch (Exception e) {
                    }
                    if (null != displays && displays.length > 0) {
                        int offCount = 0;
                        for (Display display : displays) {
                            if (null != display
                                    && display.getState() == Display.STATE_OFF) {
                                offCount++;
                            }
                        }
                        screenOff = offCount == displays.length;
                    }
                }
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                if (null != pm) {
                    screenOff = !pm.isScreenOn();
                }
            }
        }
        return screenOff;
    }
}
