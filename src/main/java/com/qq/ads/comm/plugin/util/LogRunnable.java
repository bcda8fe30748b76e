/*
 * Logs the running thread's name, then refreshes AdPairProvider with its updating flag set for the
 * duration of the update.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class LogRunnable implements Runnable {
    public void run() {
        Object[] objArr = new Object[1];
        objArr[0] = Thread.currentThread().getName();
        DebugLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 21), objArr);
        AdPairProvider.setUpdating(true);
        AdPairProvider.update();
        // If update throws, this line is not reached and the flag stays true.
        AdPairProvider.setUpdating(false);
    }
}
