/*
 * Looks up the first-install times of packages and reports them through ClientInfo.
 * reportInstallTimes reads a JSON object that maps keys to package names from UrlResolver config.
 * It stores each package's install time under its key in a shared map, which getInstallTimesJson
 * exposes, and pushes the pairs onto a stack. replayStoredInstalls then reports one pair per
 * second on a new single-thread scheduler, which shuts itself down once the stack is empty. Each
 * report is a JSON object with the package, the current time, the install time and a state string
 * chosen by whether that time is positive.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.report.ClientInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTimeReporter
{
  public static final String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 228);
  /**
   * Keyed by the config keys, not by package names. A later run overwrites earlier entries that
   * have the same key.
   */
  public static final Map<String, Long> installTimes = new ConcurrentHashMap<>();
  
  public static long getInstallTime(Context paramContext, String packageName)
  {
    try
    {
      // firstInstallTime is in milliseconds since the epoch. A package that is not installed gives
      // 0, which reportInstall reports with a different state string.
      long installTime = paramContext.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
      return installTime;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return 0L;
  }
  
  public static JSONObject getInstallTimesJson()
  {
    // The map's current entries go into a new JSONObject, so later updates do not show in the
    // returned object.
    return new JSONObject(installTimes);
  }
  
  public static void reportInstallTimes(final Context context)
  {
    String packagesJson = GlobalContext.getInstance().getUrlResolver().getString(HexDecryptUtils.decrypt(new byte[] {}, 233), HexDecryptUtils.decrypt(new byte[] {}, 208));
    try
    {
      // A config value that is not a JSON object throws JSONException here. It is logged and
      // nothing is reported or replayed.
      JSONObject localJSONObject = new JSONObject(packagesJson);
      Iterator<String> localIterator = localJSONObject.keys();
      Stack<Pair<String, Long>> localStack = new Stack<>();
      while (localIterator.hasNext())
      {
        String key = localIterator.next();
        String packageName = localJSONObject.optString(key);
        long installTime = getInstallTime(context, packageName);
        DebugLog.log(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 19), new Object[] { key, packageName, Long.valueOf(installTime) });
        InstallTimeReporter.installTimes.put(key, Long.valueOf(installTime));
        // Because the pairs go on a stack, the replay reports packages in the reverse of the order
        // their keys were read.
        localStack.push(new Pair<>(packageName, Long.valueOf(installTime)));
      }
      replayStoredInstalls(context, localStack);
    }
    catch (JSONException localJSONException)
    {
      DebugLog.log(TAG, HexDecryptUtils.decrypt(new byte[] {}, 215), localJSONException);
    }
  }
  
  public static void reportInstall(Context paramContext, String packageName, long installTime, AdSlot paramAdSlot, String requestId)
  {
    // A null context or an empty package name sends nothing.
    if ((paramContext == null) || (TextUtils.isEmpty(packageName))) {
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 230), Base64DecryptUtils.decrypt(new byte[] {}, 228));
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 171), DeviceInfo.IMEI.getValue(paramContext));
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 117), packageName);
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 167), System.currentTimeMillis() + "");
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 157), installTime + "");
      String installState;
      // Only a positive install time selects the first state string. The 0 from a failed lookup
      // selects the other.
      if (installTime > 0L) {
        installState = Base64DecryptUtils.decrypt(new byte[] {}, 146);
      } else {
        installState = HexDecryptUtils.decrypt(new byte[] {}, 179);
      }
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 152), installState);
      // Sent under event code 1006 with the given slot and request id; replays pass null for both.
      ClientInfo.report(1006, localJSONObject, paramAdSlot, requestId);
    }
    catch (JSONException localJSONException)
    {
      DebugLog.log(TAG, HexDecryptUtils.decrypt(new byte[] {}, 20), localJSONException);
    }
  }
  
  public static void reportInstallOf(Context paramContext, String packageName, AdSlot paramAdSlot, String requestId)
  {
    reportInstall(paramContext, packageName, getInstallTime(paramContext, packageName), paramAdSlot, requestId);
  }
  
  // Reports one stored package per second until the stack is drained.
  public static void replayStoredInstalls(final Context paramContext, final Stack<Pair<String, Long>> paramStack)
  {
    if ((paramStack == null) || (paramStack.empty())) {
      return;
    }
    // Each replay creates its own executor. With 3 pairs on the stack, reports go out at 0, 1 and
    // 2 seconds, and the run at 3 seconds finds the stack empty and shuts the executor down.
    final ScheduledExecutorService localScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    localScheduledExecutorService.scheduleAtFixedRate(new Runnable()
    {
      public void run()
      {
        if (paramStack.empty())
        {
          localScheduledExecutorService.shutdown();
          return;
        }
        Pair<String, Long> localPair = paramStack.pop();
        String packageName = localPair.first;
        long installTime = localPair.second.longValue();
        InstallTimeReporter.reportInstall(paramContext, packageName, installTime, null, null);
      }
    }, 0L, 1L, TimeUnit.SECONDS);
  }
}
