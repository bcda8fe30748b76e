/*
 * Builds a list of identifier strings in a fixed order: a value read by reflection from the app's
 * ApplicationInfo, then the results of three ReflectInvoker calls, with the third split into
 * pieces, then one final string. Empty or failed results are skipped, so the list length varies.
 * DeviceInfoCollector joins this list into one string.
 */
package device.id.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * ID 列表收集。
 *
 * <p>聚合 ApplicationInfo 上反射读取的字段值与三次反射调用的结果
 * （第三个结果按分隔符拆分），最后追加一个固定字符串，返回最终 ID 列表。
 */
public final class IdListCollector {

    /**
     * 收集所有标识 ID 列表。
     *
     * @param context 应用上下文
     * @return 标识 ID 列表（末尾总含一个固定字符串）
     */
    public static List<String> collectIds(Context context) {
        List<String> ids = new ArrayList();
        String info = readAppInfoValue(context);
        if (!TextUtils.isEmpty(info)) {
            ids.add(info);
        }

        // Passing "" as the fallback makes a failed reflective call yield an empty string, which
        // the isEmpty check drops instead of adding.
        String result1 = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 191), "");
        if (!TextUtils.isEmpty(result1)) {
            ids.add(result1);
        }

        result1 = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 108), "");
        if (!TextUtils.isEmpty(result1)) {
            ids.add(result1);
        }

        result1 = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 151), "");
        if (!TextUtils.isEmpty(result1)) {
            // String.split takes a regular expression and drops trailing empty pieces; empty
            // pieces between adjacent separators are filtered by the check below.
            String[] arrayS = result1.split(HexDecryptUtils.decrypt(new byte[]{-107}, 185));
            if (arrayS != null) {
                for (int i = 0; i < arrayS.length; ++i) {
                    if (!TextUtils.isEmpty(arrayS[i])) {
                        ids.add(arrayS[i]);
                    }
                }
            }
        }
        // Added unconditionally, so the list always has at least one element even when every
        // lookup above fails.
        ids.add(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        return ids;
    }

    /**
     * 反射读取 ApplicationInfo 上的字段值，失败返回 null。
     */
    public static String readAppInfoValue(Context context) {
        ApplicationInfo appinfo;
        try {
            appinfo = context.getApplicationInfo();
        } catch (Throwable e) {
            return null;
        }
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 171);
        Class clazz;
        try {
            // Any failure here is caught and reported as null, including a missing class or field
            // and a non-String value in the cast.
            clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 113));
            field.setAccessible(true);
            return (String) field.get(appinfo);
        } catch (Throwable e) {
            return null;
        }
    }
}
