/*
 * Picks one package for an intent that has a scheme. setResolvedPackage calls resolveActivity,
 * which ranks the matching activities, and matchesDataAuthority compares the host names listed in
 * each match's filter.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A helper class to resolve intent with your package to specific package if it needs.
 */
public class IntentResolver {

    public static void setResolvedPackage(Intent intent, Context context) {
        // Intents without a scheme, such as a package launch intent, and intents that no activity
        // resolves are left unchanged.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo info = resolveActivity(intent, context);
        if (info == null) {
            return;
        }
        intent.setPackage(info.activityInfo.packageName);
    }

    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills info.filter, which matchesDataAuthority reads.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (infos == null) {
            return null;
        }
        if (infos.size() == 1) {
            return infos.get(0);
        } else if (infos.size() > 1) {
            // With several matches the order is: the preferred package, then the first activity in
            // display-name order whose filter lists the data host, then the fallback package, then
            // the first by name. If a package appears more than once, its last entry wins, and an
            // empty list returns null.
            Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
            ResolveInfo fallback = null;
            ResolveInfo preferred = null;
            for (ResolveInfo info : infos) {
                if (TextUtils.equals(info.activityInfo.packageName,
                        Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                    fallback = info;
                } else if (TextUtils.equals(info.activityInfo.packageName,
                        Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                    preferred = info;
                }
            }
            if (preferred != null) {
                return preferred;
            }

            ResolveInfo matched = null;
            for (ResolveInfo info : infos) {
                if (matchesDataAuthority(intent, info)) {
                    matched = info;
                    break;
                }
            }
            if (matched != null) {
                return matched;
            }

            if (fallback != null) {
                return fallback;
            }
            return infos.get(0);
        }
        return null;
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // hasDataAuthority rejects filters that don't accept the data's authority, and the loop
        // then requires an entry whose host equals the data's host exactly; an intent without data
        // never matches.
        if (!resolveInfo.filter.hasDataAuthority(data)) {
            return false;
        }

        Iterator<IntentFilter.AuthorityEntry> iter = resolveInfo.filter.authoritiesIterator();
        while (iter != null && iter.hasNext()) {
            IntentFilter.AuthorityEntry entry = iter.next();
            if (TextUtils.equals(entry.getHost(), data.getHost())) {
                return true;
            }
        }
        return false;
    }
}
