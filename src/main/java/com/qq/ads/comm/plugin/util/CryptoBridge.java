/*
 * Holds three string constants computed at class initialization, plus five static pass-throughs.
 * Each pass-through hands its argument to gdtadv.getobjresult with a fixed numeric selector and
 * casts the returned Object. Because the constants are static final, the settings are read once
 * when the class is first initialized, and later changes to them are not seen.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class CryptoBridge {

    /**
     * Built by formatting one decoded string with another decoded string as its argument, and
     * fixed for the life of the class.
     */
    public static final String sdkTag = String.format(Base64DecryptUtils.decrypt(new byte[] {}, 43), HexDecryptUtils.decrypt(new byte[] {}, 15));

    public static final String configValue = GlobalContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[] {}, 229));

    // Falls back to a built-in value when the settings provide none.
    public static final String effectiveValue = TextUtils.isEmpty(configValue) ? HexDecryptUtils.decrypt(new byte[] {}, 78) : configValue;

    /**
     * The cast throws ClassCastException if getobjresult returns a non-String; a null result
     * passes through as null.
     */
    public static String getNativeString() {
        return (String) gdtadv.getobjresult(260, 1);
    }

    public static String getNativeStringFor(String str) {
        return (String) gdtadv.getobjresult(261, 1, str);
    }

    /**
     * The checked exceptions are only declared for callers to handle; the body just forwards data
     * and casts the result to byte[].
     */
    public static byte[] encryptNative(byte[] data)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(262, 1, data);
    }


    public static String decryptNativeString(String str) {
        return (String) gdtadv.getobjresult(263, 1, str);
    }

    /**
     * Uses the same pattern as encryptNative but with its own selector, so the two calls reach
     * different entries of getobjresult.
     */
    public static byte[] decryptNative(byte[] data)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, data);
    }
}
