/*
 * Looks up an installed package's version name through the PackageManager and returns null on any
 * failure, reporting event 100192 with a separate code for each failure: 1 for an empty name, 2
 * for no context, 3 for no PackageManager, 4 for no PackageInfo and 5 for a package that is not
 * found. Only code 5 is sampled; getPackageVersionSampled reads that rate from config and checks
 * one fixed package.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportSender;

import java.util.Random;

public class AppVersionUtil {

    public static String getPackageVersionSampled() {
        // The rate is out of 10000, so the default of 1000 reports about one in ten not-found
        // failures.
        int sample = GlobalContext.getInstance().getConfig().getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 142), 1000);

        return getPackageVersion(HexDecryptUtils.decrypt(new byte[]{}, 159),
                sample);
    }

    /**
     * 获取包版本，失败时记录日志并上报
     *
     * @return 版本号，发生错误时返回null
     */
    public static String getPackageVersion(String pkgName, int sample) {
        ReportParams reportParams = new ReportParams();
        if (TextUtils.isEmpty(pkgName)) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            ReportSender.send(100192, null, 1, reportParams);
            return null;
        }
        // The name is added only after the empty check, so a code 1 report carries no package
        // name.
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 193),
                pkgName);
        Context context = GlobalContext.getInstance().getContext();
        if (context == null) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 22)
                    + pkgName);
            ReportSender.send(100192, null, 2, reportParams);
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 76)
                        + pkgName);
                ReportSender.send(100192, null, 3, reportParams);
                return null;
            }

            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            if (packageInfo == null) {
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 200) + pkgName);
                ReportSender.send(100192, null, 4, reportParams);
                return null;
            }
            // versionName can itself be null when the package declares none.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            String msg = e.toString();
            DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 48), msg);
            // nextInt(10000) yields 0 to 9999, so a sample of 0 never reports and 10000 or more
            // always does.
            if (new Random().nextInt(10000) < sample) {
                ReportSender.send(100192, null, 5, reportParams);
            }
            return null;
        }
    }
}
