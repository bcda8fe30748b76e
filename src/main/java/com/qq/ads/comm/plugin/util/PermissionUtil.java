/*
 * Checks whether the calling process or this app holds one fixed permission, treating a result of
 * 0 (granted) as true.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil
{
    public static boolean hasPermission(Context paramContext)
    {
        return paramContext.checkCallingOrSelfPermission(HexDecryptUtils.decrypt(new byte[] {}, 94)) == 0;
    }
}
