/*
 * Loads a provider class by reflection once in the static initializer, creates one instance and
 * caches three Method handles that each take a Context; the three getters call their handle on
 * that shared instance through invokeIdMethod. The initializer steps run in order, so a failure
 * leaves every later field null while earlier ones stay set, and the exception is only logged.
 * Callers never see an exception and get null instead.
 */
package device.id.reflect;

import app.ad.util.Logger;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 标识 ID 反射获取。
 *
 * <p>通过反射加载标识提供类并创建实例，缓存三个取 ID 的方法句柄；
 * 另有一个方法只做存在性检查。
 */
public class IdProvider {

    public static Class<?> providerClass = null;
    public static Object providerInstance = null;
    public static Method getIdMethod = null;
    public static Method getAltIdMethod = null;
    public static Method getThirdIdMethod = null;

    static {
        try {
            providerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            providerInstance = providerClass.newInstance();
            getIdMethod = providerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 19), Context.class);
            getAltIdMethod = providerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 100), Context.class);
            getThirdIdMethod = providerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 82), Context.class);
            // The returned Method is discarded; if this lookup throws, the three handles above
            // remain usable and only the log entry records it.
            providerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 158), Context.class);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 165), e);
        }
    }

    /**
     * 通过第三个方法句柄获取 ID。
     */
    public static String getThirdId(Context ctx) {
        return invokeIdMethod(ctx, getThirdIdMethod);
    }

    /**
     * 通过第一个方法句柄获取 ID。
     */
    public static String getId(Context ctx) {
        return invokeIdMethod(ctx, getIdMethod);
    }

    /**
     * 通过第二个方法句柄获取 ID。
     */
    public static String getAltId(Context ctx) {
        return invokeIdMethod(ctx, getAltIdMethod);
    }

    /**
     * 用缓存的实例调用方法，失败或结果为空时返回 null。
     */
    public static String invokeIdMethod(Context ctx, Method method) {
        String result = null;
        // A null instance or handle, left by a failed initializer step, skips the call and returns
        // null.
        if (providerInstance != null && method != null) {
            try {
                Object ret = method.invoke(providerInstance, ctx);
                if (ret != null) {
                    // A non-String result throws ClassCastException here, which the catch below
                    // turns into a logged error and a null result.
                    result = (String) ret;
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 102), e);
            }
        }
        return result;
    }
}
