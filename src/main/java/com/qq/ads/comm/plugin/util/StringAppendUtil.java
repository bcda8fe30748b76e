/*
 * Two parallel methods join a string, a separator and a suffix, but only while the combined length
 * of the two inputs stays within a settings cap that defaults to 2000. Over the cap, each method
 * logs and sends its own report code, then returns the original unchanged. Each call rereads the
 * cap, so a settings change takes effect at once. The remaining method delegates a pattern-style
 * check to StringUtil.matches with two decoded values.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.report.ReportSender;

public class StringAppendUtil {

    // Appends only while the combined length stays within the configured limit; otherwise logs and reports.
    public static String appendLimited(String original, String append) {
        // If either input is null or empty, the original is returned as is: a null original stays
        // null and an empty suffix is dropped.
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(append)) {
            int configValue = GlobalContext.getInstance().getSettings().
                    getInteger(HexDecryptUtils.decrypt(new byte[] {}, 39), 2000);
            // Only the two input lengths are summed. With the default cap, lengths 1500 and 500
            // total 2000 and are joined, while 1500 and 501 are refused.
            if (original.length() + append.length() <= configValue) {
                original = StringUtil.join(original,Base64DecryptUtils.decrypt(new byte[] {}, 240), append);
            } else {
                DebugLog.logWithTag(Base64DecryptUtils.decrypt(new byte[] {}, 239),Base64DecryptUtils.decrypt(new byte[] {}, 128), original, append);
                ReportSender.report(100022, null);
            }
        }
        return original;
    }


    public static boolean isWellFormed(String str) {
        return StringUtil.matches(str,HexDecryptUtils.decrypt(new byte[] {}, 95), HexDecryptUtils.decrypt(new byte[] {}, 20));
    }

    /**
     * Follows the same flow as appendLimited but with its own settings key, separator, log text
     * and report code, so the two caps can be set independently.
     */
    public static String appendLimitedWithTag(String original, String append) {
        if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(append)) {
            int configValue = GlobalContext.getInstance().getSettings().
                    getInteger(Base64DecryptUtils.decrypt(new byte[] {}, 242), 2000);
            if (original.length() + append.length() <= configValue) {
                original = StringUtil.join(original,Base64DecryptUtils.decrypt(new byte[] {}, 121), append);
            } else {
                DebugLog.logWithTag(Base64DecryptUtils.decrypt(new byte[] {}, 157),HexDecryptUtils.decrypt(new byte[] {}, 202),
                        original, append);
                ReportSender.report(100162, null);
            }
        }
        return original;
    }
}
