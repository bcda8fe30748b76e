/*
 * Reads an integer mode from the global settings on first use, keeps it in a volatile static field
 * and answers two membership tests on it. Both tests go through getCachedValue, so later calls
 * reuse the stored value instead of rereading the settings.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

public class CachedFlagUtil {

    public static volatile Integer cachedValue = null;


    // Lazily reads the mode from the settings, defaulting to 1.
    public static int getCachedValue() {
        // The check has no lock, so several first callers can each read the settings and the last
        // write wins.
        if (cachedValue == null) {
            cachedValue = GlobalContext.getInstance().getSettings().getInteger(
                    Base64DecryptUtils.decrypt(new byte[] {}, 193), 1);
        }
        return cachedValue;
    }

    /**
     * Mode 2 satisfies both tests. Mode 3 passes only this one and mode 1 only the other, so the
     * default 1 gives false here.
     */
    public static boolean isModeTwoOrThree() {
        int cachedValue = CachedFlagUtil.getCachedValue();
        return cachedValue == 2 || cachedValue == 3;
    }

    public static boolean isModeTwoOrOne() {
        int cachedValue = CachedFlagUtil.getCachedValue();
        return cachedValue == 2 || cachedValue == 1;
    }

}
