/*
 * Starts another installed app by asking the PackageManager for that package's launch intent and
 * starting it from the given context.
 */
package app.launch;

import app.launch.intents.AppLog;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 应用启动工具类
 * <p>
 * 提供应用启动功能，通过包名启动其他应用
 */
public final class AppLauncher {

    /**
     * 通过包名启动应用
     *
     * @param context 上下文
     * @param pkg     目标包名
     * @return true表示启动成功，false表示启动失败
     */
    public static boolean launchApp(Context context, String pkg) {
        try {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(pkg);

            // The launch intent is null when no launchable activity exists for the package, and
            // the method then returns false.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers only see false.
            AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    HexDecryptUtils.decrypt(new byte[]{}, 189),
                    e);
        }
        return false;
    }
}
