/*
 * Decides whether an ad may be used by running it through an ordered list of checks, which the
 * static block fills once and passesAllFilters evaluates, stopping at the first rejection. The
 * three later checks each read a per-position integer switch from the global config, and a value
 * of 0 makes that check accept without looking further. Order matters: the template-info null
 * check runs first, so the later checks can call methods on the template with no null test of
 * their own. Moving a check ahead of it could throw on ads that have no template.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.hybrid.HybridAdInfo;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.TemplateInfo;
import com.qq.e.comm.plugin.template.TemplateCache;
import com.qq.e.comm.plugin.template.TemplateReporter;

import java.util.ArrayList;
import java.util.List;

public class AdFilters {
    /**
     * Shared mutable list: any entry added after class initialisation also runs in
     * passesAllFilters, in insertion order.
     */
    public static final List<Filter> filters = new ArrayList();
    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 192);

    public static class NonNullFilter implements Filter {
        public NonNullFilter() {
        }

        public boolean accept(AdInfo adInfo) {
            return adInfo.getTemplateInfo() != null;
        }
    }

    public static class RangeFilter implements Filter {
        public RangeFilter() {
        }

        public boolean accept(AdInfo adInfo) {
            // The switch reads 0 when unset for this position, so the version range is checked
            // only when config turns it on.
            if (GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 30), adInfo.getPosId(), 0) == 0) {
                return true;
            }
            TemplateInfo template = adInfo.getTemplateInfo();
            int maxVersion = template.getMaxVersion();
            int minVersion = template.getMinVersion();
            int sdkVersion = GlobalContext.getInstance().getSdkInfo().getSdkVersion();
            // A max version of 0 or less means no upper bound.
            if (sdkVersion < minVersion || (maxVersion > 0 && sdkVersion > maxVersion)) {
                return false;
            }
            return true;
        }
    }

    public static class HybridFilter implements Filter {
        public boolean accept(AdInfo adInfo) {
            // Off by default, and ads that are not hybrid templates or not HybridAdInfo instances
            // pass untouched even when it is on.
            if (GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 128), adInfo.getPosId(), 0) == 0) {
                return true;
            }
            if (adInfo.getTemplateInfo().isHybrid() && (adInfo instanceof HybridAdInfo)) {
                HybridAdInfo hybridAdInfo = (HybridAdInfo) adInfo;
                String key = hybridAdInfo.getKey();
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                String subKey = hybridAdInfo.getSubKey();
                int type = hybridAdInfo.getType();
                boolean notLoaded = !hybridAdInfo.isLoaded();
                boolean excluded = AdDataChecker.isExcluded(hybridAdInfo.getData());
                boolean restricted = hybridAdInfo.getData() != null && hybridAdInfo.getData().isRestricted();
                DebugLog.debug(AdFilters.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 76) + key + HexDecryptUtils.decrypt(new byte[]{}, 26) + type + HexDecryptUtils.decrypt(new byte[]{}, 200) + subKey + Base64DecryptUtils.decrypt(new byte[]{}, 173) + notLoaded + Base64DecryptUtils.decrypt(new byte[]{}, 149) + excluded);
                // The ad is accepted only if the type is 30 or 1000, the sub key is empty, it is
                // loaded, not excluded and not restricted; any single failure rejects it.
                if ((type != 30 && type != 1000) || !TextUtils.isEmpty(subKey) || notLoaded || excluded || restricted) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class DuplicateFilter implements Filter {
        public boolean accept(AdInfo adInfo) {
            boolean found;
            // Unlike the other switches this one defaults to 1, so the check runs unless config
            // sets 0 for the position.
            if (GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 252), adInfo.getPosId(), 1) == 0) {
                return true;
            }
            TemplateInfo template = adInfo.getTemplateInfo();
            String data = template.getData();
            // When the template carries inline data, the result depends only on whether it differs
            // from one fixed string, and the cache lookup and reports are skipped.
            if (!TextUtils.isEmpty(data)) {
                return !HexDecryptUtils.decrypt(new byte[]{}, 153).equals(data);
            }
            // Report code 0 is sent before the cache lookup, and code 1 only when the template is
            // missing from the cache, which rejects the ad.
            TemplateReporter.report(0, adInfo.getAdType(), template);
            if (TemplateCache.getInstance().get(template) != null) {
                found = true;
            } else {
                found = false;
            }
            if (!found) {
                TemplateReporter.report(1, adInfo.getAdType(), template);
            }
            return found;
        }
    }

    public interface Filter {
        boolean accept(AdInfo adInfo);
    }

    static {
        filters.add(new NonNullFilter());
        filters.add(new RangeFilter());
        filters.add(new HybridFilter());
        filters.add(new DuplicateFilter());
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * An empty list accepts every ad.
     */
    public static boolean passesAllFilters(AdInfo adInfo) {
        for (Filter filter : filters) {
            if (!filter.accept(adInfo)) {
                return false;
            }
        }
        return true;
    }
}
