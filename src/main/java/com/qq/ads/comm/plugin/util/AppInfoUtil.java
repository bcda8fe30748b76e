/*
 * Answers questions about the host app from a Context: the size of its installed APK file, whether
 * it is debuggable, whether it resolves as the handler of a launcher-style intent, whether it is a
 * system app, and whether its package matches the one recorded in GlobalContext. The methods are
 * independent. Only the debuggable check keeps state, caching its first successful answer in a
 * static field.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.io.File;

public class AppInfoUtil
{
    /**
     * Null until isDebuggable first succeeds. Once set it is never recomputed, so later calls
     * ignore the Context they are given.
     */
    public static Boolean debuggableCache;

    public static long getApkSize(Context context)
    {
        if (context != null) {
            try
            {
                // The size is read from the APK path in ApplicationInfo.sourceDir. Any exception,
                // such as an unknown package, is logged and gives 0, and so does a null context.
                String sourceDir = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
                return new File(sourceDir).length();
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
                // Tests the FLAG_DEBUGGABLE bit of the app flags. If this throws, for example on a
                // null context, the cache stays null and the method returns null, so callers that
                // unbox the result must allow for that.
                debuggableCache = (ApplicationInfo.FLAG_DEBUGGABLE & paramContext.getApplicationInfo().flags) != 0 ? Boolean.TRUE : Boolean.FALSE;
            }
            catch (Exception localException) {}
        }
        return debuggableCache;
    }

    public static boolean isLauncherApp(Context paramContext)
    {
        boolean isLauncher = false;
        if (paramContext != null)
        {
            String packageName = paramContext.getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(packageName))
            {
                Intent localIntent = new Intent(Base64DecryptUtils.decrypt(new byte[] {}, 155));
                localIntent.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 19));
                // Asks the package manager which activity would handle the intent. The app counts
                // as the launcher only when that activity's package equals its own package name; a
                // null at any step gives false.
                ResolveInfo localResolveInfo = paramContext.getPackageManager().resolveActivity(localIntent, 0);
                if (localResolveInfo != null)
                {
                    ActivityInfo localActivityInfo = localResolveInfo.activityInfo;
                    if (localActivityInfo != null)
                    {
                        String launcherPackage = localResolveInfo.activityInfo.packageName;
                        isLauncher = false;
                        if (launcherPackage != null) {
                            isLauncher = packageName.equals(launcherPackage);
                        }
                    }
                }
            }
        }
        return isLauncher;
    }

    public static boolean isCurrentPackage(Context paramContext)
    {
        // Compares the Context's package with the package in GlobalContext's app info.
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(paramContext.getApplicationContext().getPackageName(), GlobalContext.getInstance().getAppInfo().getPackageName());
    }

    public static boolean isSystemApp(Context paramContext)
    {
        boolean isSystem = false;
        if (paramContext != null)
        {
            int flags = paramContext.getApplicationInfo().flags;
            isSystem = false;
            // Only the FLAG_SYSTEM bit is tested, and a null context gives false.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystem = true;
            }
        }
        return isSystem;
    }
}
