/*
 * Looks up Android resource ids by name for the host package. Each get…Id getter passes a resource
 * type string, produced at run time by a Base64DecryptUtils or HexDecryptUtils decrypt call, to
 * getResourceId, which asks the SdkEnvironment context's Resources through getIdentifier.
 * findIntArrayByName instead uses reflection on a class in the passed context's package and reads
 * a public int[] field. The getResourceId path needs SdkEnvironment.init to have run first.
 */
package app.ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

/**
 * 资源id工具类
 */
public class ResourceIds {

    /**
     * 按固定资源类型获取资源id
     *
     * @param name 资源名
     * @return 资源id
     */
    public static int getViewId(String name) {
        return getResourceId(
                Base64DecryptUtils.decrypt(new byte[]{
                }, 17),
                name
        );
    }

    /**
     * Builds the class name from the context's package name plus a decrypted suffix, then reads
     * the public field whose name matches exactly. field.get(null) needs a static field. A missing
     * class, no match, a non-static field or a non-int[] value is caught and yields an empty
     * array. A matching field that holds null is returned as null.
     */
    public static int[] findIntArrayByName(Context context, String name) {
        try {
            final Class resourceClass;
            resourceClass = Class.forName(
                    context.getPackageName() +
                            Base64DecryptUtils.decrypt(new byte[]{
                            }, 250)
            );
            // getFields lists only public fields, including inherited ones, so a non-public field
            // with the name is never found.
            Field[] fields = resourceClass.getFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable throwable) {
        }
        return new int[0];
    }

    /**
     * 按固定资源类型获取资源id
     *
     * @param name 资源名
     * @return 资源id
     */
    public static int getLayoutId(String name) {
        return getResourceId(
                Base64DecryptUtils.decrypt(new byte[]{
                }, 52),
                name
        );
    }

    /**
     * 按固定资源类型获取资源id
     *
     * @param name 资源名
     * @return 资源id
     */
    public static int getDrawableId(String name) {
        return getResourceId(
                HexDecryptUtils.decrypt(new byte[]{
                }, 63),
                name
        );
    }

    public static int getColorId(final String name) {
        return getResourceId(
                HexDecryptUtils.decrypt(new byte[]{
                }, 48),
                name
        );
    }

    public static int getAnimId(final String name) {
        return getResourceId(
                Base64DecryptUtils.decrypt(new byte[]{
                }, 229),
                name
        );
    }

    /**
     * 获取用作View tag key的资源id
     *
     * @param name 资源名
     * @return 资源id
     */
    public static int getTagKeyId(final String name) {
        return getResourceId(
                Base64DecryptUtils.decrypt(new byte[]{
                }, 212),
                name
        );
    }

    public static int getResourceIdVariantE(final String name) {
        return getResourceId(
                HexDecryptUtils.decrypt(new byte[]{
                }, 70),
                name
        );
    }

    /**
     * 根据资源定义类型 和 资源名称 找到资源id
     *
     * @param defType 资源类型 如：string
     * @param name    资源名称
     * @return 资源id
     */
    public static int getResourceId(String defType, String name) {
        // getContext throws IllegalStateException before init. getIdentifier returns 0 when the
        // package has no resource with that name and type, and callers receive that 0 unchanged.
        Context context = SdkEnvironment.getContext();
        return context.getResources()
                .getIdentifier(name, defType,
                        context.getPackageName());
    }

    public static int getResourceIdVariantF(String name) {
        return getResourceId(
                HexDecryptUtils.decrypt(new byte[]{
                }, 181),
                name
        );
    }
}
