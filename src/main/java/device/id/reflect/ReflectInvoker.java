/*
 * Wraps one reflective call to a static method taking two Strings on a class resolved at run time
 * by name, and returns its String result. Any exception is logged and the caller's fallback is
 * returned instead, so callers need no error handling of their own.
 */
package device.id.reflect;

import app.ad.util.Logger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 反射方法调用工具。
 *
 * <p>一次反射调用
 * {@code Class.forName(字符串1).getMethod(字符串2, String.class, String.class).invoke(null, 参数1, 参数2)}，
 * 任何异常都吞掉、只打日志，调用方拿到默认值即可。
 */
public final class ReflectInvoker {

    /**
     * 反射调用：Class.forName(字符串1).getMethod(字符串2, String.class, String.class).invoke(null, 参数1, 参数2)。
     *
     * @param methodArg   传给反射目标方法的第一个参数
     * @param fallback    传给反射目标方法的第二个参数，调用失败时作为返回值
     */
    public static String invokeStringMethodWith(String methodArg, String fallback) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 136);

        try {
            Class clazz = Class.forName(className);
            Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 58), String.class, String.class);
            // The null receiver means the target must be static; its result is returned as is, so
            // it may be null even when fallback is not.
            return (String) method.invoke(null, methodArg, fallback);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 224), e);
        }
        return fallback;
    }

    /**
     * 反射调用：传入指定参数，失败返回空字符串。
     */
    public static String invokeStringMethod(String methodArg) {
        return invokeStringMethodWith(methodArg, "");
    }
}
