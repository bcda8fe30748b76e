package app.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，用于偏好设置存储和读取
 */
public class PrefsStore {
    /** SharedPreferences实例 **/
    public SharedPreferences preferences;

    /**
     * 创建SharedPreferences存储
     *
     * @param name 名称
     */
    public PrefsStore(String name) {
        preferences = SdkEnvironment.getContext().
                getSharedPreferences(
                        name,
                        Context.MODE_PRIVATE);
    }

    /**
     * 清空数据
     */
    public void clear() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 获取String类型的数据
     *
     * @param key key
     * @param defValue 默认值
     * @return 偏好设置的值
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 获取int类型的数据
     *
     * @param key key
     * @param defValue 默认值
     * @return 偏好设置的值
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 添加String类型的数据
     *
     * @param key key
     * @param value 值
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * 添加long类型的数据
     *
     * @param key key
     * @param value 值
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * 获取long类型的数据
     *
     * @param key key
     * @param defValue 默认值
     * @return 偏好设置的值
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * 添加int类型的数据
     *
     * @param key key
     * @param value 值
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
