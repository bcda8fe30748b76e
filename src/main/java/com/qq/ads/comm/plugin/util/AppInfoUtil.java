package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.io.File;

public class AppInfoUtil
{
    public static Boolean debuggableCache;

    public static long getApkSize(Context context)
    {
        if (context != null) {
            try
            {
                String str = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
                return new File(str).length();
            }
            catch (Exception localException)
            {
                DebugLog.log(HexDecryptUtils.decrypt(new byte[] {}, 153) + localException.getMessage(), new Object[0]);
            }
        }
        return 0L;
    }

    public static Boolean isDebuggable(Context paramContext)
    {
        if (debuggableCache == null) {
            try
            {
                // 0x2 is ApplicationInfo.FLAG_DEBUGGABLE
                debuggableCache = (0x2 & paramContext.getApplicationInfo().flags) != 0 ? Boolean.TRUE : Boolean.FALSE;
            }
            catch (Exception localException) {}
        }
        return debuggableCache;
    }

    public static boolean isLauncherApp(Context paramContext)
    {
        boolean bool = false;
        if (paramContext != null)
        {
            String str1 = paramContext.getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(str1))
            {
                Intent localIntent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 155));
                localIntent.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 19));
                ResolveInfo localResolveInfo = paramContext.getPackageManager().resolveActivity(localIntent, 0);
                if (localResolveInfo != null)
                {
                    ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
                    if (localActivityInfo != null)
                    {
                        String str2 = localResolveInfo.activityInfo.packageName;
                        bool = false;
                        if (str2 != null) {
                            bool = str1.equals(str2);
                        }
                    }
                }
            }
        }
        return bool;
    }

    public static boolean isCurrentPackage(Context paramContext)
    {
        return TextUtils.equals(paramContext.getApplicationContext().getPackageName(), GlobalContext.getInstance().getAppInfo().getPackageName());
    }

    public static boolean isSystemApp(Context paramContext)
    {
        boolean bool = false;
        if (paramContext != null)
        {
            // 0x1 is ApplicationInfo.FLAG_SYSTEM
            int i = paramContext.getApplicationInfo().flags;
            bool = false;
            if ((i & 0x1) != 0) {
                bool = true;
            }
        }
        return bool;
    }
}
