/*
 * Converts a requested ADSize into a width and height pair capped by limits taken from the screen,
 * warning about non-positive sizes other than width -1 and height -2.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {

    public static Pair<Integer, Integer> getClampedSize(ADSize size, Context context) {

        if (size.getWidth() <= 0 && size.getWidth() != -1) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 133), null);
        }
        if (size.getHeight() <= 0 && size.getHeight() != -2) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 85), null);
        }

        // The width cap comes from the screen height and the height cap from the screen width,
        // each passed through ScreenUtil.clampToScreen.
        int maxAd_W = ScreenUtil.clampToScreen(context, ScreenUtil.getScreenHeight(context));
        int maxAd_H = ScreenUtil.clampToScreen(context, ScreenUtil.getScreenWidth(context));
        // A width at or below 0, including -1, becomes the cap, while a negative height such as -2
        // becomes 0.
        int output_W = size.getWidth() <= 0 ? maxAd_W : size.getWidth();
        int output_H = Math.max(size.getHeight(), 0);
        output_W = output_W <= maxAd_W ? output_W : maxAd_W;
        output_H = output_H <= maxAd_H ? output_H : maxAd_H;
        return new Pair<>(output_W, output_H);
    }


}
