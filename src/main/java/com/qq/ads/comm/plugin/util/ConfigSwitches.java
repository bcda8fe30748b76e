/*
 * Reads integer switches from the global config: three flags that count as off when their key is
 * unset or 0, and a helper that sends a processed URL over HTTP when its switch allows.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.tencent.ams.core.tracking.url.UrlProcessor;

public class ConfigSwitches {
    public static boolean isFirstFlagOff() {
        return GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 243), 0) == 0;
    }

    public static boolean isSecondFlagOff() {
        return GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 229), 0) == 0;
    }

    public static boolean isThirdFlagOff() {
        return GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 140), 0) == 0;
    }

    public static void reportIfEnabled(String str) {
        // This switch defaults to 1, so sending is on unless config sets 0, and empty input sends
        // nothing.
        if (GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 65), 1) != 0 && !TextUtils.isEmpty(str)) {
            // The URL processor is initialised again with a configured string on every call,
            // before it rewrites the input.
            UrlProcessor.getInstance().init(GlobalContext.getInstance().getContext(), GlobalContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 89)));
            HttpHelper.request(UrlProcessor.getInstance().process(str));
        }
    }
}
