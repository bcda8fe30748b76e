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
  public static final Map<String, Long> installTimes = new ConcurrentHashMap<>();
  
  public static long getInstallTime(Context paramContext, String paramString)
  {
    try
    {
      long l = paramContext.getPackageManager().getPackageInfo(paramString, 0).firstInstallTime;
      return l;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return 0L;
  }
  
  public static JSONObject getInstallTimesJson()
  {
    return new JSONObject(installTimes);
  }
  
  public static void reportInstallTimes(final Context context)
  {
    String str = GlobalContext.getInstance().getUrlResolver().getString(HexDecryptUtils.decrypt(new byte[] {}, 233), HexDecryptUtils.decrypt(new byte[] {}, 208));
    try
    {
      JSONObject localJSONObject = new JSONObject(str);
      Iterator<String> localIterator = localJSONObject.keys();
      Stack<Pair<String, Long>> localStack = new Stack<>();
      while (localIterator.hasNext())
      {
        String str1 = localIterator.next();
        String str2 = localJSONObject.optString(str1);
        long l = getInstallTime(context, str2);
        DebugLog.log(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 19), new Object[] { str1, str2, Long.valueOf(l) });
        InstallTimeReporter.installTimes.put(str1, Long.valueOf(l));
        localStack.push(new Pair<>(str2, Long.valueOf(l)));
      }
      replayStoredInstalls(context, localStack);
    }
    catch (JSONException localJSONException)
    {
      DebugLog.log(TAG, HexDecryptUtils.decrypt(new byte[] {}, 215), localJSONException);
    }
  }
  
  public static void reportInstall(Context paramContext, String paramString1, long paramLong, AdSlot paramAdSlot, String paramString2)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(paramString1))) {
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 230), Base64DecryptUtils.decrypt(new byte[] {}, 228));
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 171), DeviceInfo.IMEI.getValue(paramContext));
      localJSONObject.put(HexDecryptUtils.decrypt(new byte[] {}, 117), paramString1);
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 167), System.currentTimeMillis() + "");
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 157), paramLong + "");
      String str;
      if (paramLong > 0L) {
        str = Base64DecryptUtils.decrypt(new byte[] {}, 146);
      } else {
        str = HexDecryptUtils.decrypt(new byte[] {}, 179);
      }
      localJSONObject.put(Base64DecryptUtils.decrypt(new byte[] {}, 152), str);
      ClientInfo.report(1006, localJSONObject, paramAdSlot, paramString2);
    }
    catch (JSONException localJSONException)
    {
      DebugLog.log(TAG, HexDecryptUtils.decrypt(new byte[] {}, 20), localJSONException);
    }
  }
  
  public static void reportInstallOf(Context paramContext, String paramString1, AdSlot paramAdSlot, String paramString2)
  {
    reportInstall(paramContext, paramString1, getInstallTime(paramContext, paramString1), paramAdSlot, paramString2);
  }
  
  // Reports one stored package per second until the stack is drained.
  public static void replayStoredInstalls(final Context paramContext, final Stack<Pair<String, Long>> paramStack)
  {
    if ((paramStack == null) || (paramStack.empty())) {
      return;
    }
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
        Pair localPair = (Pair)paramStack.pop();
        String str = (String)localPair.first;
        long l = ((Long)localPair.second).longValue();
        InstallTimeReporter.reportInstall(paramContext, str, l, null, null);
      }
    }, 0L, 1L, TimeUnit.SECONDS);
  }
}
