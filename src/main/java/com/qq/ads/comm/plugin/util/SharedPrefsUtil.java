/*
 * Static helpers that read and write typed values in one private SharedPreferences file of the
 * global application context. Every call fetches the preferences through getPreferences, and each
 * put opens its own editor and calls apply, so the new value is visible to readers at once while
 * the disk write happens asynchronously.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

public class SharedPrefsUtil {


    /**
     * Each put runs its own apply, so putting several values means several separate writes.
     */
    public static void putBoolean2(String key, boolean value) {
        Editor editor = getEditor();
        editor.putBoolean(key, value).apply();
    }

    public static Editor getEditor() {
        Editor editor = getPreferences().edit();
        return editor;
    }


    /**
     * Needs GlobalContext to already hold a context; MODE_PRIVATE keeps the file to this app.
     */
    public static SharedPreferences getPreferences() {
        SharedPreferences preferences = GlobalContext.getInstance().getContext()
            .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 217), Context.MODE_PRIVATE);
        return preferences;
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putString2(String key, String value) {
        Editor editor = getEditor();
        editor.putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static String getString2(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putInt2(String key, int value) {
        Editor editor = getEditor();
        editor.putInt(key, value).apply();
    }

    public static int getInt2(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putLong2(String key, long value) {
        Editor editor = getEditor();
        editor.putLong(key, value).apply();
    }

    public static long getLong2(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }



}
