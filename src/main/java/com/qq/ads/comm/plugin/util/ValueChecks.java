/*
 * Small checks: a result succeeds only with code 100, a short string is non-empty and at most 12
 * characters, and a prefix test against one fixed string.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.net.response.ResultValue;

public class ValueChecks {
    public static boolean isSuccess(ResultValue resultValue) {
        if (resultValue.getCode() == 100) {
            return true;
        }
        return false;
    }

    public static boolean isValidShortString(String str) {
        return !TextUtils.isEmpty(str) && str.length() <= 12;
    }

    public static boolean hasPrefix(String str) {
        // Unlike isValidShortString, null input throws NullPointerException here.
        return str.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 160));
    }
}
