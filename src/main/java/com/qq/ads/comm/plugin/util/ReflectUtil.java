/*
 * Reads two device values, each only when the reflective test in checkFlagMethod passes. The first
 * is a string got by calling a static String method through reflection, and the second is an
 * integer from Settings.Secure. checkFlagMethod stores its outcome in cachedFlag, and
 * getCachedProp stores its outcome in cachedProp, so each piece of reflective work is normally
 * done once. Neither cache is synchronized.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static String cachedProp;
    public static Boolean cachedFlag;

    /**
     * A failed test stores and returns "" rather than null, so later calls skip reflection. If the
     * invoked method itself returns null, cachedProp stays null and the next call tries again.
     */
    public static String getCachedProp() {
        String prop = cachedProp;
        if (prop == null) {
            if (!checkFlagMethod()) {
                cachedProp = "";
                return "";
            }
            // The first decoded value is the argument passed to the reflected method; the second
            // is the result used when the call fails.
            String className = HexDecryptUtils.decrypt(new byte[] {}, 88);
            String defaultValue = HexDecryptUtils.decrypt(new byte[] {}, 123);
            prop = invokeStringMethod(className, defaultValue);
            cachedProp = prop;
        }
        return prop;
    }

    // Invokes a static String method via reflection; keeps defaultValue if the call fails.
    public static String invokeStringMethod(String className, String defaultValue) {
        String result;
        // A null or empty argument skips reflection entirely and returns the default.
        if (TextUtils.isEmpty(className)) {
            result = defaultValue;
        } else {
            String target = HexDecryptUtils.decrypt(new byte[] {}, 122);
            // Setting the default before the try means a throw during lookup, invoke or the String
            // cast leaves the default in place.
            result = defaultValue;
            try {
                Class<?> clazz = Class.forName(target);
                Method method = clazz.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[] {}, 132), String.class);
                // For a static method, invoke ignores its receiver, so passing the Class object
                // there has no effect.
                result = (String) method.invoke(clazz, className);
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 59) + result, new Object[0]);
            } catch (Throwable throwable) {
                DebugLog.logMessage(Base64DecryptUtils.decrypt(new byte[] {}, 195) + throwable.getMessage());
            }
        }
        return result;
    }

    /**
     * A failed test and a missing setting both yield -1, so callers cannot tell the two cases
     * apart.
     */
    public static int getSettingsInt() {
        return checkFlagMethod() ? Settings.Secure.getInt(GlobalContext.getInstance().getAppContext().getContentResolver(),
                HexDecryptUtils.decrypt(new byte[] {}, 184), -1) : -1;
    }

    // Caches whether a reflectively read value equals the expected one; any failure counts as false.
    public static boolean checkFlagMethod() {
        Boolean flag = cachedFlag;
        if (flag == null) {
            String target = HexDecryptUtils.decrypt(new byte[] {}, 211);
            try {
                Class<?> clazz = Class.forName(target);
                Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[] {}, 38));
                // getMethod finds only public methods; setAccessible is still applied before the
                // call.
                method.setAccessible(true);
                String expected = HexDecryptUtils.decrypt(new byte[] {}, 248);
                Object actual = method.invoke(clazz);
                // equals on the expected string makes a null or non-String result give false
                // rather than throw.
                cachedFlag = expected.equals(actual);
            } catch (Exception e) {
                cachedFlag = false;
            }
            // Read back from the field so the first call returns exactly what was cached.
            flag = cachedFlag;
        }
        return flag;
    }
}
