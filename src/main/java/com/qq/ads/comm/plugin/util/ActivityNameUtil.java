/*
 * Resolves the component class names used for the ad activities and the download service. Each
 * getter returns the name set in CustomPkgConstants and falls back to a built-in string only when
 * that value is null. The getters keep no state and do not depend on one another, so every call
 * reads the configured value again.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ActivityNameUtil
{
    public static String getAdActivityName()
    {
        String str = CustomPkgConstants.getADActivityName();
        // Only null triggers the fallback, so an empty configured string is returned as it is.
        if (str == null) {
            str = HexDecryptUtils.decrypt(new byte[] {}, 20);
        }
        return str;
    }

    public static String getDownloadServiceName()
    {
        String str = CustomPkgConstants.getDownLoadServiceName();
        if (str == null) {
            str = HexDecryptUtils.decrypt(new byte[] {}, 199);
        }
        return str;
    }

    public static String getLandscapeAdActivityName()
    {
        String str = CustomPkgConstants.getLandscapeADActivityName();
        if (str == null) {
            str = HexDecryptUtils.decrypt(new byte[] {}, 232);
        }
        return str;
    }

    public static String getPortraitAdActivityName()
    {
        String str = CustomPkgConstants.getPortraitADActivityName();
        if (str == null) {
            // This getter and the reward-video landscape getter build their fallback with
            // Base64DecryptUtils; the others use HexDecryptUtils.
            str = Base64DecryptUtils.decrypt(new byte[] {}, 72);
        }
        return str;
    }

    public static String getRewardvideoLandscapeAdActivityName()
    {
        String str = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
        if (str == null) {
            str = Base64DecryptUtils.decrypt(new byte[] {}, 26);
        }
        return str;
    }

    public static String getRewardvideoPortraitAdActivityName()
    {
        String str = CustomPkgConstants.getRewardvideoPortraitADActivityName();
        if (str == null) {
            str = HexDecryptUtils.decrypt(new byte[] {}, 221);
        }
        return str;
    }
}
