/*
 * Loads a service class once, in the static initializer, creates one shared instance of it and
 * keeps a handle to one of its methods that takes a Context; getDeviceId then calls that method on
 * the shared instance. Setup failures are logged, not thrown, so the fields may stay null, and
 * later calls then return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class ReflectDeviceIdHelper {
    public static Method idMethod;
    public static Class<?> serviceClass;
    public static Object serviceInstance;

    // Loads the service class reflectively and checks that its methods are present.
    static {
        Class<?> clazz;
        try {
            clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            serviceClass = clazz;
            serviceInstance = clazz.newInstance();
            // Only the lookup stored in idMethod is kept; the other lookups just check that each
            // method exists, and a missing one jumps to the catch, leaving idMethod null if its
            // own lookup had not run yet.
            clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 91), Context.class);
            idMethod = serviceClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 174), Context.class);
            serviceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 77), Context.class);
            serviceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 159), Context.class);
        } catch (Exception e) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 81);
            MLog.e(str, Base64DecryptUtils.decrypt(new byte[]{}, 117), e);
        }
    }

    public static String getDeviceId(Context context) {
        return invokeIdMethod(context, idMethod);
    }

    /**
     * Returns null when the instance or method is null, when the call returns null, or when it
     * throws; a non-String result fails the cast, and that exception is caught and logged too.
     */
    public static String invokeIdMethod(Context context, Method method) {
        Object obj = serviceInstance;
        if (obj != null && method != null) {
            try {
                Object invoke = method.invoke(obj, context);
                if (invoke != null) {
                    return (String) invoke;
                }
            } catch (Exception e) {
                MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 47), e);
            }
        }
        return null;
    }
}
