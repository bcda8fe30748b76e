/*
 * Decides, per device manufacturer, whether feature flags are on, and builds an intent that opens
 * a URL in one of a list of packages. loadConfig parses a JSON array from a remote config string,
 * or from a built-in Base64 default, and stores the first entry whose manufacturer list contains
 * Build.MANUFACTURER in the shared volatile config. isFlagEnabled and isFlagExact load it lazily;
 * if no entry matches, config stays null and every later check reloads. buildLaunchIntent needs
 * isFlagEnabled to pass, then returns the first candidate intent the package manager can resolve.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigUtil {

  public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 239);

  /**
   * 15 is binary 1111, so the flag bits 1, 2, 4 and 8 are all set.
   */
  public static long getDefaultFlags() {
    return 15;
  }

  public static class DeviceConfig {
    public long flags;
    public String manufacturers;
    public String[] packageNames;
    public String urlFormat;
  }

  /**
   * Returns the intent unchanged when some activity handles it as a default-category launch,
   * otherwise null, so callers can move on to the next candidate.
   */
  public static Intent resolveIntent(Context ctx, Intent intent) {
    if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        == null) {
      return null;
    } else {
      return intent;
    }
  }

  /**
   * The isFlagEnabled check also loads config on first use, and because it passes only with a
   * non-null config, the reads of config below cannot see null.
   */
  public static Intent buildLaunchIntent(Context ctx, String opLaunchUrl, long flag) {
    if (TextUtils.isEmpty(opLaunchUrl) || !isFlagEnabled(flag)) {
      return null;
    }
    String[] packageNames = config.packageNames;
    String urlFormat = config.urlFormat;
    DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 107),
        Base64DecryptUtils.decrypt(new byte[]{}, 172),
        new Object[]{packageNames, urlFormat});
    if (packageNames != null) {
      for (String pkg : packageNames) {
        // sanity check
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(urlFormat)) {
          continue;
        }
        Uri uri = Uri.parse(String.format(urlFormat, opLaunchUrl));
        String m = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        Intent intent = new Intent(m, uri);
        // With the package pinned, resolution succeeds only if that specific app handles the URI.
        intent.setPackage(pkg);
        // NEW_TASK is needed because ctx may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intentRet = resolveIntent(ctx, intent);

        if (intentRet != null) {
          return intentRet;
        }
      }
    }

    return null;
  }

  // Configuration entry matching the current device manufacturer, loaded lazily
  public static volatile DeviceConfig config = null;

  public static boolean isFlagEnabled(long mustHoldFlag) {
    if (mustHoldFlag <= 0) {
      return false;
    }
    if (config == null) {
      loadConfig();
    }

    if (config == null) {
      return false;
    }

    // Any shared bit is enough: with config.flags 5, a mask of 4 or 6 gives true and a mask of 2
    // gives false.
    return (mustHoldFlag & config.flags) > 0;
  }

  // Reads the remote configuration, falling back to the built-in default when it is absent
  public static void loadConfig() {
    String str = GlobalContext.getInstance().getConfigManager()
        .getString(Base64DecryptUtils.decrypt(new byte[]{}, 182));
    if (TextUtils.isEmpty(str)) {
      byte[] bytes = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64.DEFAULT);
      if (bytes != null) {
        str = new String(bytes, CharsetConstants.UTF8);
      }
    }
    try {
      // Malformed JSON is caught below and only logged, leaving config unchanged.
      JSONArray array = new JSONArray(str);
      int len = array.length();
      for (int i = 0; i < len; ++i) {
        JSONObject obj = array.optJSONObject(i);
        if (obj == null) {
          continue;
        }
        DeviceConfig config = new DeviceConfig();
        config.manufacturers = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 36));
        String pkgNames = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 10));
        // optString returns an empty string, not null, for a missing key, and splitting that
        // yields one empty name, which buildLaunchIntent skips.
        if (pkgNames != null) {
          config.packageNames = pkgNames.split(Base64DecryptUtils.decrypt(new byte[]{}, 153));
        }
        config.urlFormat = obj
            .optString(HexDecryptUtils.decrypt(new byte[]{}, 139),
                HexDecryptUtils.decrypt(new byte[]{}, 102));
        // A missing key yields 0, which makes every flag check for this entry false.
        config.flags = obj.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        if (TextUtils.isEmpty(config.manufacturers)) {
          continue;
        }
        String[] ms = config.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        if (ms.length > 0) {
          boolean match = false;
          for (String m : ms) {
            // The match ignores case, and the first matching entry in array order wins.
            if (!TextUtils.isEmpty(m) && m.equalsIgnoreCase(Build.MANUFACTURER)) {
              match = true;
              break;
            }

          }
          if (match) {
            // Only a fully built entry is published to the volatile field, so readers never see a
            // half-filled config.
            DeviceConfigUtil.config = config;
            break;
          }
        }
      }
    } catch (JSONException e) {
      DebugLog.log(logTag, e.getMessage());
    }

  }

  /**
   * All bits must be equal: with flags 12, isFlagExact(4) is false even though bit 4 is set.
   */
  public static boolean isFlagExact(long expectedFlags) {
    if (expectedFlags <= 0) {
      return false;
    }
    if (config == null) {
      loadConfig();
    }

    if (config == null) {
      return false;
    }

    return config.flags == expectedFlags;
  }

  public static boolean isFourFlagEnabled() {
    return isFlagExact(4);
  }

  public static boolean isEightFlagEnabled() {
    return isFlagExact(8);
  }
}
