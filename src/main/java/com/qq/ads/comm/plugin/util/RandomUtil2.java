/*
 * Provides probability sampling from one shared Random seeded with the current time, with the
 * sampling rate taken from UrlResolver config.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.core.config.UrlResolver;

import java.util.Random;

public class RandomUtil2
{
    public static final Random random = new Random(System.currentTimeMillis());

    public static void init() {}

    // True with probability paramInt1 / paramInt2; false if either is not positive.
    public static boolean isWithinRatio(int paramInt1, int paramInt2)
    {
        // A ratio at or above 1 is true without drawing a number. For 3 of 10, nextInt draws 0 to
        // 9 and passes only for 0, 1 or 2.
        return paramInt1 > 0 && paramInt2 > 0 && (paramInt1 >= paramInt2 || random.nextInt(paramInt2) < paramInt1);
    }

    public static boolean shouldSample()
    {
        boolean bool = false;
        UrlResolver localUrlResolver = GlobalContext.getInstance().getUrlResolver();
        if (localUrlResolver != null) {
            // The rate is per 10000 and defaults to 10, which gives 0.1%. Without a UrlResolver
            // the method returns false.
            bool = isWithinRatio(localUrlResolver.getInt(HexDecryptUtils.decrypt(new byte[] {}, 165), 10), 10000);
        }
        return bool;
    }
}
