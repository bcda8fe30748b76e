/*
 * Starts intents and opens URLs using the context held in AppGlobals. launchIntent takes an
 * implicit intent with no package and picks the package of one matching activity: the only match,
 * a named preferred package, the first whose filter lists the URI's host, a named fallback
 * package, or else the first after sorting by label. It starts that copy and, if this throws,
 * tries the original intent. openWebView sends a URL down one of three routes by prefix:
 * WebViewActivity with extras, a fixed package, or parsing as an intent URI that is stripped and
 * passed to launchIntent. isTrustedUrl checks the scheme and the host suffix.
 */
package app.launch.intents;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * Intent启动器工具类
 */

public class IntentLauncher {

    /**
     * 根据Intent启动对应的App页面
     *
     * @param intent 需要启动的Intent对象
     * @return 是否成功启动App
     */
    public static boolean launchIntent(Intent intent) {
        // getContext throws IllegalStateException when no context is stored, and that exception is
        // not caught here.
        Context context = AppGlobals.getContext();
        if (context == null || intent == null) {
            AppLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 85));
            return false;
        }
        boolean launchSuccess = false;
        // Activity matching happens only when the intent names no package; an intent that already
        // names one goes straight to the retry block below.
        if (TextUtils.isEmpty(intent.getPackage())) {
            // The copy gets a package pinned onto it, while the original stays unchanged for the
            // retry at the end.
            Intent intentCopy = new Intent(intent);
            String scheme = intentCopy.getScheme();
            // Without a scheme no matching is done, and the copy is started exactly as it was
            // received.
            if (scheme != null) {
                PackageManager packageManager = context.getPackageManager();
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the host-matching loop below
                // reads.
                List<ResolveInfo> applications = packageManager.queryIntentActivities(intentCopy, PackageManager.GET_RESOLVED_FILTER);
                ResolveInfo targetApplication = null;
                if (applications != null) {
                    if (applications.size() == 1) {
                        targetApplication = applications.get(0);
                    } else if (applications.size() > 1) {
                        // Sorting by display label fixes the order, so the host loop and the
                        // applications.get(0) last resort give the same pick each time for the
                        // same set of matches.
                        Collections.sort(applications, new ResolveInfo.DisplayNameComparator(packageManager));
                        Uri data = intentCopy.getData();
                        ResolveInfo fallbackApplication = null;
                        ResolveInfo preferredApplication = null;
                        // A single pass records the fallback and preferred packages; if a package
                        // matches several activities, the last one in sorted order is kept.
                        for (ResolveInfo application : applications) {
                            if (TextUtils.equals(application.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                                fallbackApplication = application;
                                continue;
                            }
                            if (TextUtils.equals(application.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 154))) {
                                preferredApplication = application;
                            }
                        }
                        // A preferred package wins outright, and host matching is skipped.
                        if (preferredApplication != null) {
                            targetApplication = preferredApplication;
                        } else {
                            // 优先选择过滤器声明了相同主机的应用
                            boolean isHostValid = false;
                            // Takes the first activity, in label order, whose filter accepts the
                            // URI's authority and lists an entry whose host equals the URI's host
                            // exactly.
                            for (ResolveInfo application : applications) {
                                isHostValid = false;
                                // A null URI never matches, so for intents without data the choice
                                // falls through to the fallback package or the first entry.
                                if (data != null && application.filter.hasDataAuthority(data)) {
                                    Iterator<IntentFilter.AuthorityEntry> iterator = application.filter.authoritiesIterator();
                                    while (iterator != null && iterator.hasNext()) {
                                        IntentFilter.AuthorityEntry authorityEntry = iterator.next();
                                        if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
                                            isHostValid = true;
                                            break;
                                        }
                                    }
                                }
                                if (isHostValid) {
                                    targetApplication = application;
                                    break;
                                }
                            }
                            // For example, with three matches, no preferred package and no host
                            // match, the fallback package is used if it appeared, and otherwise
                            // the first by label.
                            if (targetApplication == null) {
                                if (fallbackApplication != null) {
                                    targetApplication = fallbackApplication;
                                } else {
                                    targetApplication = applications.get(0);
                                }
                            }
                        }
                    }
                }
                // When no activity matched, the copy is started without a package and the system
                // resolves it.
                if (targetApplication != null) {
                    ActivityInfo activityInfo = targetApplication.activityInfo;
                    String packageName = activityInfo.packageName;
                    // Setting the package limits resolution of the copy to activities in that
                    // package.
                    intentCopy.setPackage(packageName);
                }
            }
            try {
                context.startActivity(intentCopy);
                launchSuccess = true;
            } catch (Exception e) {
                AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 5), e);
            }
        }
        // Runs when the intent already named a package or when starting the copy threw; the
        // untouched original intent is tried once.
        if (!launchSuccess) {
            try {
                context.startActivity(intent);
                launchSuccess = true;
            } catch (Exception e) {
                AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 122), e);
            }
        }
        // True only when one of the startActivity calls returned without throwing.
        return launchSuccess;
    }

    /**
     * 检查URL是否在信任的域名白名单中
     *
     * @param url 要校验的URL
     * @return 是否为信任链接
     */
    public static boolean isTrustedUrl(String url) {
        // Any exception from parsing or checking, for example a null url, is logged and leads to
        // false.
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // The test is a plain endsWith on the host string against three fixed
                    // suffixes, and the scheme must equal one fixed value.
                    if (host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 113)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 219)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 54), e);
        }
        return false;
    }

    /**
     * 打开WebView窗口加载URL
     *
     * @param url             要加载的链接地址
     * @param isCanTrustedUri 是否为可信链接
     * @param fitCutoutMode   异形屏适配模式
     * @return 是否成功打开
     */
    public static boolean openWebView(String url, boolean isCanTrustedUri, int fitCutoutMode) {
        // Reads the field directly, not through getContext, so a missing context returns false
        // instead of throwing.
        if (AppGlobals.context == null) {
            AppLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 43));
            return false;
        }
        boolean openFlag = false;
        // Empty or null URLs are refused before any routing, which also keeps hasSpecialPrefix
        // from receiving null.
        if (TextUtils.isEmpty(url)) {
            AppLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 139));
            return false;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 186);
        try {
            AppLog.logDebugValues(tag, Base64DecryptUtils.decrypt(new byte[]{}, 100), url, Base64DecryptUtils.decrypt(new byte[]{}, 166), isCanTrustedUri + HexDecryptUtils.decrypt(new byte[]{}, 61) + fitCutoutMode);
            // First route: URLs with either of two fixed prefixes open inside WebViewActivity.
            boolean isLandingPageUrl = !TextUtils.isEmpty(url) && (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 143)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 220)));
            if (isLandingPageUrl) {
                AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 209));
                try {
                    Context context = AppGlobals.getContext();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK is needed to start an activity from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The URL, the trust flag and the cutout mode travel as extras under fixed
                    // keys.
                    bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 33), url);
                    bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 49), isCanTrustedUri);
                    bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 246), fitCutoutMode);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    openFlag = true;
                } catch (Exception e) {
                    AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 249), e);
                }
                // The landing-page route returns here, so these URLs never reach the intent-URI
                // route even if starting the activity failed.
                return openFlag;
            }
            // Second route: URLs with a special prefix are sent as data to one fixed package, with
            // no matching against other apps.
            if (hasSpecialPrefix(url)) {
                AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 64));
                Context context = AppGlobals.getContext();
                if (TextUtils.isEmpty(url) || !hasSpecialPrefix(url)) {
                    return false;
                }
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 126));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Excluded from recents and opened as a new document in addition to starting
                    // in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    context.startActivity(intent);
                    openFlag = true;
                } catch (Exception e) {
                    AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 96), e);
                }
                return openFlag;
            }
            AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 244));
            Intent intent = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Flags of 0 parse the text as an intent URI; on failure intent stays null and
                    // the method returns false.
                    intent = Intent.parseUri(url, 0);
                } catch (Exception e) {
                    AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 33), e);
                }
            }
            if (intent != null) {
                // Clearing the component and selector means the URI cannot name an explicit
                // target, so the parsed intent is resolved only through its action, data and
                // package.
                intent.setComponent(null);
                intent.setSelector(null);
                // Removes every URI-grant flag the URI may carry, so the started activity gets no
                // URI permissions from this launch.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If the URI set a package, launchIntent skips matching and starts the intent as
                // it is; otherwise it goes through package selection.
                openFlag = launchIntent(intent);
            }
        } catch (Exception e) {
            // Any unexpected exception on the routing path is logged and returns false.
            AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 235), e);
            return false;
        }
        return openFlag;
    }

    /**
     * 链接前缀校验
     *
     * @param url 要校验的链接
     * @return 是否包含特殊前缀
     */
    public static boolean hasSpecialPrefix(String url) {
        // True when url starts with either of two fixed prefixes; a null url throws, so callers
        // check for empty input first.
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 235)) ||
                url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 122));
    }
}
