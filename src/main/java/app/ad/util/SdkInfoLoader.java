/*
 * Loads a class by name through reflection, calls its static method that takes a Context, and
 * returns the resulting string. It returns null whenever the class or method cannot be found or
 * the call fails.
 */
package app.ad.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class SdkInfoLoader {
    public static String loadSdkInfo(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 30);
        String sdkInfo = null;
        Class<?> c;
        try {
            c = Class.forName(className);
        } catch (Exception e) {
            return sdkInfo;
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 229);
        try {
            Method m = c.getMethod(methodName, new Class[]{Context.class});
            // Null is passed as the receiver because the method is static; a non-String result
            // throws here and is caught, giving null.
            sdkInfo = (String) m.invoke((Object) null, context);  //静态方法传null
        } catch (Exception e) {
            return sdkInfo;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 249);
        // A failure while logging is ignored, so the value already obtained is still returned.
        try {
            Logger.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 118) + sdkInfo);
        } catch (Exception e) {
        }
        return sdkInfo;
    }
}
