/*
 * Collects device and system identifiers: phone hardware ids, subscriber ids per SIM slot, the
 * serial number, advertising ids, screen size, storage size and system version strings. Most phone
 * lookups go through reflection handles resolved once in the static initializer at the end of the
 * class, and any of those handles may be null, in which case the path that needs it falls back or
 * returns empty. Raw ids land in static caches such as imei, semiEntry, meid and serialCache, and
 * the hashed getters derive from those caches, so the first successful lookup fixes each value for
 * the life of the process. PermissionUtil gates the hardware-id, subscriber-id and newer serial
 * reads, and most failures are logged and turned into "" or null instead of being thrown. The
 * nested MiuiUtil reads version and signature data, and GAIDClient binds to a remote service and
 * queries it through raw Binder transactions.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import device.id.reflect.ReflectInvoker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备工具类
 */
public class DeviceUtil {

  /**
   * Tri-state cache for isMiuiDevice: null means the signature check has not run yet, and after
   * the first call it holds the result.
   */
  private static Boolean isMiui = null;
  // 设备ID只查询一次的标记
  private static volatile boolean isReadPermissionMarked = false;
  // 设备ID缓存
  private static volatile String imei = null;
  /**
   * Second entry of the sorted id list from getDeviceIds, or null when fewer than two ids were
   * found.
   */
  private static volatile String semiEntry = null;
  /**
   * Written only by queryImeiList, from the first sorted entry of the service list or the single
   * fallback value.
   */
  private static String meid;

  /**
   * Cached result of getAdvertisingIdFromProvider; only a non-empty value is stored, so failed
   * lookups are retried on the next call.
   */
  private static String providerAdId = null;
  private static String gaid = null;

  /**
   * Digest caches for the getters below. Each is filled on first success and never cleared, and an
   * empty source id leaves it null so the next call tries again.
   */
  private static String hashedImei = null;
  private static String encodedImei = null;
  private static String digestImei = null;
  private static String hashedSecondaryId = null;
  private static String encodedSecondaryId = null;
  private static String digestSecondaryId = null;
  private static String hashedImeiAlt = null;
  private static String encodedImeiAlt = null;
  private static String hashedSerial = null;
  private static String encodedSerial = null;

  /**
   * Used as the upper bound of the length range in isValidSubscriberId; isValidImei checks its
   * fixed length of 15 separately.
   */
  public static final int maxImeiLength = 15;
  public static final int minIdLength = 6;

  /**
   * Cache for getSystemVersion, separate from MiuiUtil, which recomputes the version on every
   * call.
   */
  private static String miui;
  private static String serialCache;

  /**
   * Holds the device type once one of the first two branches of getDeviceType matches.
   */
  private static String deviceType = null;

  public static String getProperty(String sKV) {
    return getSystemProperty(sKV);
  }

  /**
   * Digest of the primary id from getDeviceId2, computed once with DigestUtil.digestStringHex.
   * Returns "" while no id is available and does not cache that.
   */
  public static String getHashedImei(Context context) {
    if (!TextUtils.isEmpty(hashedImei)) {
      return hashedImei;
    }
    String str = getDeviceId2(context);
    if (!TextUtils.isEmpty(str)) {
      hashedImei = DigestUtil.digestStringHex(str);
      return hashedImei;
    }
    return "";
  }

  /**
   * Same flow as getHashedImei but uses DigestUtil.digestStringLowerHex and its own cache.
   */
  public static String getEncodedImei(Context context) {
    if (!TextUtils.isEmpty(encodedImei)) {
      return encodedImei;
    }
    String str = getDeviceId2(context);
    if (!TextUtils.isEmpty(str)) {
      encodedImei = DigestUtil.digestStringLowerHex(str);
      return encodedImei;
    }
    return "";
  }

  /**
   * Same flow as getHashedImei but uses DigestUtil.digestStringAltHex and its own cache.
   */
  public static String getDigestImei(Context context) {
    if (!TextUtils.isEmpty(digestImei)) {
      return digestImei;
    }
    String str = getDeviceId2(context);
    if (!TextUtils.isEmpty(str)) {
      digestImei = DigestUtil.digestStringAltHex(str);
      return digestImei;
    }
    return "";
  }

  /**
   * Returns the second sorted hardware id. If the cache is empty it runs getDeviceIds, which fills
   * semiEntry as a side effect. Because getDeviceIds runs its query only once, a device with one
   * id keeps returning "" afterwards.
   */
  public static String getSecondaryDeviceId(Context context) {
    String str;
    if (!TextUtils.isEmpty(semiEntry)) {
      return semiEntry;
    }
    getDeviceIds(context);
    if (!TextUtils.isEmpty(semiEntry)) {
      return semiEntry;
    } else {
      str = "";
    }
    return str;
  }

  /**
   * Digest of the secondary id with DigestUtil.digestStringHex, cached after the first non-empty
   * result.
   */
  public static String getHashedSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(hashedSecondaryId)) {
      return hashedSecondaryId;
    }
    String str;
    if (!TextUtils.isEmpty(str = getSecondaryDeviceId(context))) {
      hashedSecondaryId = DigestUtil.digestStringHex(str);
      return hashedSecondaryId;
    } else {
      return "";
    }
  }

  /**
   * Lower-hex digest of the secondary id, cached like the other digest getters.
   */
  public static String getEncodedSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(encodedSecondaryId)) {
      return encodedSecondaryId;
    }
    String str;
    if (!TextUtils.isEmpty(str = getSecondaryDeviceId(context))) {
      encodedSecondaryId = DigestUtil.digestStringLowerHex(str);
    } else {
      return "";
    }
    return encodedSecondaryId;
  }

  /**
   * Alternate digest of the secondary id from DigestUtil.digestStringAltHex, cached after the
   * first non-empty result.
   */
  public static String getDigestSecondaryDeviceId(Context context) {
    if (!TextUtils.isEmpty(digestSecondaryId)) {
      return digestSecondaryId;
    }
    String str = null;
    if (!TextUtils.isEmpty(str = getSecondaryDeviceId(context))) {
      digestSecondaryId = DigestUtil.digestStringAltHex(str);
    } else {
      return "";
    }
    return digestSecondaryId;
  }

  /**
   * Digests the value from getImei, which is the meid cache filled by queryImeiList, not the imei
   * field used by getHashedImei.
   */
  public static String getHashedImeiAlt(Context context) {
    if (!TextUtils.isEmpty(hashedImeiAlt)) {
      return hashedImeiAlt;
    }
    String str = getImei(context);
    if (!TextUtils.isEmpty(str)) {
      hashedImeiAlt = DigestUtil.digestStringHex(str);
    } else {
      return "";
    }
    return hashedImeiAlt;
  }

  /**
   * Lower-hex digest of the getImei value, cached separately from getHashedImeiAlt.
   */
  public static String getEncodedImeiAlt(Context context) {
    if (!TextUtils.isEmpty(encodedImeiAlt)) {
      return encodedImeiAlt;
    }
    String str = getImei(context);
    if (!TextUtils.isEmpty(str)) {
      encodedImeiAlt = DigestUtil.digestStringLowerHex(str);
    } else {
      return "";
    }
    return encodedImeiAlt;
  }

  /**
   * Delegates to MiuiUtil.getMiuiVersion and keeps the first non-empty answer, so later calls skip
   * its file and property reads.
   */
  public static String getSystemVersion(Context context) {
    String str;
    if (!TextUtils.isEmpty(miui)) {
      return miui;
    }
    str = MiuiUtil.getMiuiVersion(context);
    if (!TextUtils.isEmpty(str)) {
      miui = str;
      return miui;
    } else {
      return "";
    }
  }

  /**
   * Caches the first non-empty serial. getSerial also writes serialCache on success, so either
   * entry point fills the same cache.
   */
  public static String getSerialNumber(Context context) {
    if (!TextUtils.isEmpty(serialCache)) {
      return serialCache;
    }
    String serial = getSerial(context);

    if (!TextUtils.isEmpty(serial)) {
      serialCache = serial;
      return serialCache;
    } else {
      return "";
    }
  }

  /**
   * Digest of the cached serial. When no serial is available it returns the empty string from
   * getSerialNumber without storing anything.
   */
  public static String getHashedSerial(Context context) {
    if (!TextUtils.isEmpty(hashedSerial)) {
      return hashedSerial;
    }
    String str = "";
    if (!TextUtils.isEmpty(str = getSerialNumber(context))) {
      hashedSerial = DigestUtil.digestStringHex(str);
    } else {
      return str;
    }
    return hashedSerial;
  }

  /**
   * Lower-hex counterpart of getHashedSerial with its own cache.
   */
  public static String getEncodedSerial(Context context) {
    if (!TextUtils.isEmpty(encodedSerial)) {
      return encodedSerial;
    }
    String str = "";
    if (!TextUtils.isEmpty(str = getSerialNumber(context))) {
      encodedSerial = DigestUtil.digestStringLowerHex(str);
    } else {
      return str;
    }
    return encodedSerial;
  }

  /**
   * Tries two sources in order and keeps the first non-empty string. The first is the MIME type
   * that ContentResolver.getType reports for a fixed Uri, used directly as the id. The second is a
   * static method, looked up by reflection, that takes the ContentResolver. Any Throwable from
   * either step is logged and yields "".
   */
  public static String getAdvertisingIdFromProvider(Context context) {
    if (!TextUtils.isEmpty(providerAdId)) {
      return providerAdId;
    }
    try {
      Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 103));
      ContentResolver resolver = context.getContentResolver();
      String type = resolver.getType(uri);

      // A non-empty type ends the lookup here, so the reflective path runs only when the resolver
      // returns null or "".
      if (!TextUtils.isEmpty(type)) {
        providerAdId = type;
        return providerAdId;
      }

      Class<?> providerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 213));

      Method providerMethod = providerClass.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 46),
              ContentResolver.class);

      Object result = providerMethod.invoke(null, context.getContentResolver());

      // The instanceof check also covers a null result and non-String returns, which fall through
      // to "".
      if (result instanceof String && !TextUtils.isEmpty((String) result)) {
        providerAdId = (String) result;
        return providerAdId;
      }
    } catch (Throwable e) {
      Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 58),
              HexDecryptUtils.decrypt(new byte[]{}, 244) + e.getMessage());
    }
    return "";
  }

  /**
   * Asks GAIDClient whether ad tracking is limited before fetching. If it is, returns "" without
   * caching, so the check repeats on each call until clearGaidCache or a successful fetch. Each
   * uncached call can bind to the service twice, once for the flag and once for the id.
   */
  public static String getGaid(Context context) {
    if (!TextUtils.isEmpty(gaid)) {
      return gaid;
    }
    if (GAIDClient.isLimitTrackingEnabled(context)) {
      return "";
    }
    String id = GAIDClient.fetchAdvertisingId(context);
    if (!TextUtils.isEmpty(id)) {
      gaid = id;
      return id;
    }
    return "";
  }

  /**
   * Digests each id from getDeviceIds with DigestUtil.digestStringHex and returns an empty list,
   * never null, when there are no ids. Because getDeviceIds returns null after its first run,
   * later calls get an empty list.
   */
  public static List<String> getHashedDeviceIds(Context context) {
    List<String> ids = DeviceUtil.getDeviceIds(context);
    List<String> hashed = new ArrayList<>();

    if (ids != null && !ids.isEmpty()) {
      for (int i = 0; i < ids.size(); ++i) {
        if (!TextUtils.isEmpty(ids.get(i))) {
          hashed.add(i, DigestUtil.digestStringHex(ids.get(i)));
        }
      }

      return hashed;
    } else {
      return hashed;
    }
  }

  /**
   * Runs the hardware-id query once per process and only when PermissionUtil.canReadDeviceIds
   * allows it. Results are stored in imei and semiEntry, and every later call returns null, so
   * callers read the cached fields through getDeviceId2 and getSecondaryDeviceId.
   */
  @SuppressLint("MissingPermission")
  public static List<String> getDeviceIds(Context context) {
    if (PermissionUtil.canReadDeviceIds(context)) {
      // Set below after the first permitted query, even when that query found nothing, so a device
      // with no readable id is never queried again.
      if (isReadPermissionMarked) {
        return null;
      }

      // The service list from getOaidList comes first; the per-slot TelephonyManager paths run
      // only when it yields null or an empty list.
      List<String> ids = getOaidList();
      if (ids == null || ids.isEmpty()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          ids = queryImeiListApi21(context);
        } else {
          ids = queryDeviceIdsLegacy(context);
        }
      }

      // Marked before the list is checked, so an empty result still counts as the one allowed
      // query.
      isReadPermissionMarked = true;
      if (ids != null && !ids.isEmpty()) {
        // Sorting makes the primary and secondary ids independent of slot order. For example, ids
        // ["222222222222222", "111111111111111"] sort so that imei becomes "111111111111111" and
        // semiEntry becomes "222222222222222". The sort happens in place on the returned list.
        Collections.sort(ids);
        imei = ids.get(0);
        if (ids.size() >= 2) {
          semiEntry = ids.get(1);
        }
      }
      return ids;
    }
    return null;
  }

  /**
   * Returns the meid cache, calling queryImeiList to fill it when empty. Unlike getDeviceIds, this
   * can re-run the query on every call while no value is found.
   */
  private static String getImei(Context context) {
    if (!TextUtils.isEmpty(meid)) {
      return meid;
    }
    queryImeiList(context);
    if (!TextUtils.isEmpty(meid)) {
      return meid;
    } else {
      return "";
    }
  }

  /**
   * Builds the text form of the list from queryImeiList: it sorts with StringComparator, replaces
   * each entry in place with DigestUtil.hashHexOrEmpty, and returns List.toString, e.g. "[x, y]".
   * It returns "" when the query gives null or throws.
   */
  public static String getImeiListString(Context context) {
    String pO = "";
    try {
      List<String> p = queryImeiList(context);
      if (p != null) {
        Collections.sort(p, new StringComparator());
        for (int j = 0; j < p.size(); j++) {
          String pstr = DigestUtil.hashHexOrEmpty(p.get(j));
          p.set(j, pstr);
        }
        pO = p.toString();
      }
    } catch (Throwable e) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 34),
              Base64DecryptUtils.decrypt(new byte[]{}, 47), e);
    }
    return pO;
  }

  /**
   * Lookup for platforms before API 21. A class found by reflection supplies TelephonyManager
   * instances through static methods. On isSpecialDevice it reads two slots, otherwise one default
   * manager. Only ids that pass isValidImei are kept, so the list can be empty; any Throwable
   * returns null.
   */
  @SuppressLint("MissingPermission")
  private static List<String> queryDeviceIdsLegacy(Context context) {
    try {
      List<String> imeiList = new ArrayList<String>();// 设备ID列表

      Class<?> deviceIDClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 180));
      final String deviceId1, deviceId2;

      if (!isSpecialDevice()) {
        Method defaultMethod = deviceIDClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 222));
        TelephonyManager telephonyManager = (TelephonyManager) defaultMethod.invoke(null);
        deviceId1 = telephonyManager.getDeviceId();

        // The single-slot branch returns here, so at most one id comes from it.
        if (isValidImei(deviceId1)) {
          imeiList.add(deviceId1);
        }
        return imeiList;
      } else {

        Method firstMethod = deviceIDClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 213), int.class);
        TelephonyManager firstManager = (TelephonyManager) firstMethod.invoke(null, 0);
        deviceId1 = firstManager.getDeviceId();

        Method secondMethod = deviceIDClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 199), int.class);
        TelephonyManager secondManager = (TelephonyManager) secondMethod.invoke(null, 1);
        deviceId2 = secondManager.getDeviceId();

        // Each slot is checked on its own, so an invalid first slot does not block a valid second
        // one.
        if (isValidImei(deviceId1)) {
          imeiList.add(deviceId1);
        }

        if (isValidImei(deviceId2)) {
          imeiList.add(deviceId2);
        }

        return imeiList;
      }
    } catch (Throwable catchException) {
      Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16),
              HexDecryptUtils.decrypt(new byte[]{}, 84) + catchException.getMessage());
    }
    return null;
  }

  /**
   * API 21+ path that calls the per-slot method resolved in the static initializer on the system
   * TelephonyManager. Slot 1 is read only on isSpecialDevice. It returns null when the handle was
   * not resolved or the call throws, and possibly an empty list when no slot is valid.
   */
  private static List<String> queryImeiListApi21(Context context) {
    if (imeiForSlotMethod != null) {
      try {
        List<String> imeiList = new ArrayList<String>();// 设备ID列表
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Base64DecryptUtils.decrypt(new byte[]{}, 174));
        String imeiCache = (String) imeiForSlotMethod.invoke(telephonyManager, 0);
        if (isValidImei(imeiCache)) {
          imeiList.add(imeiCache);
        }
        if (isSpecialDevice()) {
          imeiCache = (String) imeiForSlotMethod.invoke(telephonyManager, 1);
          if (isValidImei(imeiCache)) {
            imeiList.add(imeiCache);
          }
        }
        return imeiList;
      } catch (Exception e) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 178),
                HexDecryptUtils.decrypt(new byte[]{}, 125) + e.getMessage());
        return null;
      }
    }
    return null;
  }

  @SuppressLint("MissingPermission")
  private static List<String> queryImeiList(Context context) {
    if (PermissionUtil.canReadDeviceIds(context)) {
      Method listMethod = meidListMethod;
      if (listMethod != null) {
        try {
          List<String> imeiList = (List<String>) listMethod.invoke(service);
          if (imeiList != null && imeiList.size() > 0 && !containsInvalidMeid(imeiList)) {
            // Sorting in place makes meid the smallest entry, so the chosen value does not depend
            // on the order the service returns.
            Collections.sort(imeiList);
            meid = imeiList.get(0);
            return imeiList;
          }
        } catch (Exception e) {
          Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                  HexDecryptUtils.decrypt(new byte[]{}, 25) + e.getMessage());
        }
      }
      try {
        Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 197));
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(
                HexDecryptUtils.decrypt(new byte[]{}, 202));
        String meIdCache;
        // Class.forName never returns null, so this null check always passes; lookup failures
        // arrive as exceptions in the catch below.
        if (telephonyClass != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Method meidMethod = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            meIdCache = (String) ((meidMethod != null) ? meidMethod.invoke(phoneManager) : null);
          } else {
            Method meidMethod = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            meIdCache = (String) ((meidMethod != null) ? meidMethod.invoke(phoneManager) : null);
          }
        } else {
          meIdCache = null;
        }
        // Only a value of exactly 14 characters that passes the pattern check is cached; otherwise
        // the method falls through and returns null.
        if (isValidMeid(meIdCache)) {
          List<String> meidList = new ArrayList<>();
          meidList.add(meIdCache);
          meid = meIdCache;
          return meidList;
        }
      } catch (Throwable catchException) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 173),
                HexDecryptUtils.decrypt(new byte[]{}, 97) + catchException.getMessage());
      }
    }
    return null;
  }

  /**
   * Replaces each subscriber id in place with DigestUtil.hashHexOrEmpty and returns List.toString.
   * On special devices invalid slots hold "", so the text keeps one position per slot. Returns ""
   * when the list is null or an error is thrown.
   */
  public static String getSubscriberIdsString(Context context) {
    try {
      List<String> p3 = getSubscriberIds(context);
      if (p3 != null) {
        for (int n = 0; n < p3.size(); ++n) {
          p3.set(n, DigestUtil.hashHexOrEmpty(p3.get(n)));
        }
        return p3.toString();
      }
    } catch (Throwable e) {
      Logger.error(Logger.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 186)),
              Base64DecryptUtils.decrypt(new byte[]{}, 63), e);
    }
    return "";
  }

  @SuppressLint("MissingPermission")
  public static List<String> getSubscriberIds(Context context) {
    if (PermissionUtil.canReadPhoneState(context)) {
      List<String> imeiList = new ArrayList<String>();
      try {
        if (isSpecialDevice()) {
          final String deviceId1, deviceId2;
          Class<?> deviceId = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 189));
          // From API 22, slot ids come through SubscriptionManager helpers; before that a
          // slot-indexed static method hands out one TelephonyManager per slot.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            TelephonyManager supportTelephonyManager;
            SubscriptionManager subscriptionManager;
            Class<?> subscriptionClass;
            supportTelephonyManager = (TelephonyManager) context.getSystemService(
                    HexDecryptUtils.decrypt(new byte[]{}, 218));
            subscriptionManager = (SubscriptionManager) context.getSystemService(
                    Base64DecryptUtils.decrypt(new byte[]{}, 122));
            subscriptionClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 205));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              // Each helper is called twice, once per index, so every slot lookup and its
              // reflection run two times; both calls read the same system state.
              deviceId1 = getSimSubscriberIdsPre29(deviceId, subscriptionClass, supportTelephonyManager, subscriptionManager)[0];
              deviceId2 = getSimSubscriberIdsPre29(deviceId, subscriptionClass, supportTelephonyManager, subscriptionManager)[1];
            } else {
              deviceId1 = getSimSubscriberIdsQ(deviceId, subscriptionClass, supportTelephonyManager, subscriptionManager)[0];
              deviceId2 = getSimSubscriberIdsQ(deviceId, subscriptionClass, supportTelephonyManager, subscriptionManager)[1];
            }
          } else {
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 54);

            Class<?>[] paramTypes = new Class[]{int.class};
            Method slotMethod = deviceId.getMethod(methodName, paramTypes);
            TelephonyManager firstManager = (TelephonyManager) slotMethod.invoke(null, 0);
            deviceId1 = firstManager.getSubscriberId();
            methodName = Base64DecryptUtils.decrypt(new byte[]{}, 183);

            deviceId2 = ((TelephonyManager) deviceId.getMethod(methodName, paramTypes).invoke(null, 1)).getSubscriberId();
          }
          // Invalid values become "" instead of being dropped, which keeps slot 1 at index 1 when
          // slot 0 is empty.
          imeiList.add(!isValidSubscriberId(deviceId1) ? "" : deviceId1);
          imeiList.add(!isValidSubscriberId(deviceId2) ? "" : deviceId2);
          return imeiList;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Base64DecryptUtils.decrypt(new byte[]{}, 142));
        String subscriberId = telephonyManager.getSubscriberId();
        if (isValidSubscriberId(subscriberId)) {
          imeiList.add(subscriberId);
        }
        return imeiList;
      } catch (SecurityException e2) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 6),
                HexDecryptUtils.decrypt(new byte[]{}, 110));
        return null;
      } catch (Throwable e) {
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 11),
                Base64DecryptUtils.decrypt(new byte[]{}, 191) + e.getMessage());
        return null;
      }
    }
    return null;
  }

  /**
   * Calls the handle resolved in the static initializer with the key as its one argument. Because
   * of String.valueOf, a null result from that call comes back as the text "null", not as null.
   * Null is returned only when the handle is missing or the call throws.
   */
  private static String getSystemProperty(String propertyName) {
    try {
      Method method = getPropertyMethod;
      if (method != null) {
        return String.valueOf(method.invoke(null, propertyName));
      }
    } catch (Exception e) {
      Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 159),
              HexDecryptUtils.decrypt(new byte[]{}, 23) + e.getMessage());
    }
    return null;
  }

  /**
   * True as soon as any entry fails isValidImei. An empty list gives false, but both callers check
   * for emptiness first.
   */
  private static boolean containsInvalidImei(List<String> list) {
    for (String imei : list) {
      if (!isValidImei(imei)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same early-exit scan as containsInvalidImei, using the 14-character rule of isValidMeid.
   */
  private static boolean containsInvalidMeid(List<String> list) {
    for (String meid : list) {
      if (!isValidMeid(meid)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts only non-null values of exactly 15 characters that also do not match the pattern from
   * HexDecryptUtils.
   */
  private static boolean isValidImei(String imei) {
    return imei != null && imei.length() == 15
            && !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 224));
  }

  /**
   * Accepts only non-null values of exactly 14 characters that do not match the pattern from
   * Base64DecryptUtils.
   */
  private static boolean isValidMeid(String meid) {
    return meid != null && meid.length() == 14
            && !meid.matches(Base64DecryptUtils.decrypt(new byte[]{}, 129));
  }

  /**
   * Length must lie in the inclusive range minIdLength..maxImeiLength, that is 6 to 15, and the
   * value must not match the pattern. For example, a 5-character value fails, while 6 and 15
   * characters pass the length test.
   */
  private static boolean isValidSubscriberId(String subscriberId) {
    return subscriberId != null && subscriberId.length() >= minIdLength && subscriberId.length() <= maxImeiLength
            && !subscriberId.matches(HexDecryptUtils.decrypt(new byte[]{}, 153));
  }

  /**
   * Reads a system property and falls back to Build.MODEL when it is empty. Since
   * getSystemProperty returns null when the handle is missing, TextUtils.isEmpty takes that case
   * to the fallback as well.
   */
  public static String getDeviceModelName() {
    try {
      String streamCache = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 198));
      if (TextUtils.isEmpty(streamCache)) {
        streamCache = getModel();
      }
      return streamCache;
    } catch (Exception e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 109),
              Base64DecryptUtils.decrypt(new byte[]{}, 19), e);
      return "";
    }
  }

  /**
   * ReflectInvoker is called with "" as the default; an empty answer falls back to Build.DEVICE.
   * Exceptions are logged and give "".
   */
  public static String getDeviceProduct() {
    String streamCache;
    try {
      streamCache = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 59), "");
      if (TextUtils.isEmpty(streamCache)) {
        streamCache = Build.DEVICE;
      }
      return streamCache;
    } catch (Exception e) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 90),
              Base64DecryptUtils.decrypt(new byte[]{}, 240), e);
      return "";
    }
  }

  /**
   * Unlike getSystemPropCompat, this variant does not catch exceptions from ReflectInvoker.
   */
  public static String getSystemProp() {
    return ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 241), "");
  }

  /**
   * Same lookup style as getSystemProp but with another key, and any Exception is logged and
   * turned into "".
   */
  public static String getSystemPropCompat() {
    try {
      return ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 229), "");
    } catch (Exception e) {
      Logger.error(Logger.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 177)),
              HexDecryptUtils.decrypt(new byte[]{}, 233), e);
      return "";
    }
  }

  /**
   * Total external storage in binary gigabytes, using long arithmetic on API 18+ and widening the
   * int values on older versions. The division truncates: 64,000,000,000 bytes / 1,073,741,824
   * gives 59.
   */
  public static long getTotalStorageGb() {
    StatFs gigabit = new StatFs(Environment.getExternalStorageDirectory().getPath());

    long availableSpace;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      availableSpace = gigabit.getBlockSizeLong() * gigabit.getBlockCountLong();
    } else {
      availableSpace = (long) gigabit.getBlockSize() * (long) gigabit.getBlockCount();
    }

    // 1024 * 1024 * 1024 is 1,073,741,824, which fits in an int, so the constant does not overflow
    // before the long division.
    availableSpace /= 1024 * 1024 * 1024;
    return availableSpace;
  }

  /**
   * Uses the same byte count as getTotalStorageGb but rounds it with toGigabytes to a decimal
   * marketing size before formatting it with a pattern string.
   */
  public static String getTotalStorageText() {
    long availableSpace;
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      availableSpace = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    } else {
      availableSpace = (long) statFs.getBlockSize() * (long) statFs.getBlockCount();
    }

    return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 212), toGigabytes(availableSpace));
  }

  /**
   * Available bytes scaled by humanReadableSize, so the unit of the result depends on its size: up
   * to three divisions by 1000 while above 900.
   */
  public static long getAvailableStorage() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return humanReadableSize(statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong());
    }
    return humanReadableSize((long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks());
  }

  /**
   * Returns the hardware-id list from the reflected service only when every entry passes
   * isValidImei. It skips the call on devices matched by isLegacyDevice and returns null for any
   * failure, empty list or invalid entry.
   */
  private static List<String> getOaidList() {
    if (imeiListMethod != null && !isLegacyDevice()) {
      try {
        List<String> streamCache = (List<String>) imeiListMethod.invoke(service);
        if (streamCache != null && streamCache.size() > 0 && !containsInvalidImei(streamCache)) {
          return streamCache;
        }

      } catch (Exception e) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 195),
                HexDecryptUtils.decrypt(new byte[]{}, 247) + e.getMessage());
      }
    }
    return null;
  }

  /**
   * True when a system property equals a fixed value or Build.DEVICE equals one of seven fixed
   * names. Callers use it to decide whether to read a second SIM slot.
   */
  private static boolean isSpecialDevice() {
    if (Base64DecryptUtils.decrypt(new byte[]{}, 172)
            .equals(getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 105)))) {
      return true;
    }
    String DEVICE = Build.DEVICE;
    return Base64DecryptUtils.decrypt(new byte[]{}, 34).equals(DEVICE)
            || Base64DecryptUtils.decrypt(new byte[]{}, 253).equals(DEVICE)
            || Base64DecryptUtils.decrypt(new byte[]{}, 143).equals(DEVICE)
            || HexDecryptUtils.decrypt(new byte[]{}, 7).equals(DEVICE)
            || HexDecryptUtils.decrypt(new byte[]{}, 101).equals(DEVICE)
            || HexDecryptUtils.decrypt(new byte[]{}, 229).equals(DEVICE)
            || Base64DecryptUtils.decrypt(new byte[]{}, 46).equals(DEVICE);
  }

  /**
   * Only the GAID cache is reset; the other id caches in this class have no reset.
   */
  public static void clearGaidCache() {
    gaid = null;
  }

  public static String getModel() {
    return android.os.Build.MODEL;
  }

  /**
   * Thin wrapper; it can return null or the text "null", following getSystemProperty.
   */
  public static String getDeviceProperty() {
    return getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 97));
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  /**
   * Reads a boolean flag from two sources in turn. The first is a public static field, read by
   * reflection. If that throws, including a NullPointerException from unboxing a null field, the
   * second is a static method called with a key and a default of false. If both fail, the result
   * is false.
   */
  private static boolean hasCustomProp() {
    try {
      Class<?> kK = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 138));

      if (kK != null) {
        Field flagField = kK.getField(HexDecryptUtils.decrypt(new byte[]{}, 195));
        return (Boolean) flagField.get(null);
      }
    } catch (Throwable e) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 119),
              Base64DecryptUtils.decrypt(new byte[]{}, 202) + e.getMessage());
    }

    try {
      Class<?> tK = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 25));

      if (tK != null) {
        Method tMethod = tK.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 22), String.class, boolean.class);

        return (Boolean) tMethod.invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 172), Boolean.FALSE);
      }
    } catch (Throwable e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 101),
              Base64DecryptUtils.decrypt(new byte[]{}, 226) + e.getMessage());
    }
    return false;
  }

  /**
   * Caches the signature comparison in isMiui on first use. MiuiUtil keeps its own signature
   * cache, so the package lookup also runs once.
   */
  public static boolean isMiuiDevice(Context context) {
    if (isMiui == null) {
      isMiui = MiuiUtil.isSignedByMiui(context);
    }
    return isMiui;
  }

  // 获取oaid
  public static String getOaid(Context context) {
    return OaidManager.getInstance().getOaid(context);
  }

  // 获取屏幕分辨率
  public static String getScreenResolution(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 200));
    Display display = windowManager.getDefaultDisplay();
    Point point = new Point();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(point);
    } else {
      display.getSize(point);
    }
    return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 74), point.y, point.x);
  }

  /**
   * Primary id accessor. It fills imei through getDeviceIds on first use, and returns ""
   * afterwards if that single query found nothing or permission was missing at the time.
   */
  public static String getDeviceId2(Context context) {
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    }
    getDeviceIds(context);
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    } else {
      return "";
    }
  }

  /**
   * Version, signature and chip helpers. The static final keys decode once when the class loads;
   * some of them may be unused.
   */
  public static class MiuiUtil {
    /**
     * One-element array so that a failed signature lookup, stored as a null element, is remembered
     * and not repeated.
     */
    private static Signature[] cachedSignatures;
    private static final Signature miuiSignature = new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 225));
    private static final String regionKey = HexDecryptUtils.decrypt(new byte[]{}, 1);
    private static final String versionKey = HexDecryptUtils.decrypt(new byte[]{}, 16);
    private static final String brandKey = Base64DecryptUtils.decrypt(new byte[]{}, 131);
    private static final String modelKey = Base64DecryptUtils.decrypt(new byte[]{}, 95);
    private static final String romKey = HexDecryptUtils.decrypt(new byte[]{}, 251);

    private MiuiUtil() {}

    /**
     * Compares the first signature of one fixed package with a fixed expected Signature. A missing
     * package or signature gives false.
     */
    public static boolean isSignedByMiui(Context context) {
      if (MiuiUtil.cachedSignatures == null) {
        MiuiUtil.cachedSignatures = new Signature[]{MiuiUtil.getSignature(context)};
      }
      return MiuiUtil.cachedSignatures[0] == null ? false : MiuiUtil.cachedSignatures[0].equals(MiuiUtil.miuiSignature);
    }

    /**
     * Tries Settings.Global first on API 17+ and returns any non-empty value. Otherwise it chooses
     * which file to read by matching Build.PRODUCT, a property and the chip version against fixed
     * values, and returns the trimmed first line or "".
     */
    public static String getMiuiVersion(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        try {
          String str = Settings.Global.getString(context.getContentResolver(),
                  HexDecryptUtils.decrypt(new byte[]{}, 174));
          if (!TextUtils.isEmpty(str)) {
            return str;
          }
        } catch (Exception e) {
        }
      }

      try {
        String PRODUCT = Build.PRODUCT;
        String deviceProperty = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 168));
        String chipVersion = getChipVersion();
        // Java gives && higher precedence than ||, so this is true when the chip version matches
        // and PRODUCT is neither of two names, or when PRODUCT equals either of the two other
        // names regardless of chip.
        boolean isNewChipVersion = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122), chipVersion)
                && !HexDecryptUtils.decrypt(new byte[]{}, 183).equals(PRODUCT)
                && !Base64DecryptUtils.decrypt(new byte[]{}, 224).equals(PRODUCT)
                || HexDecryptUtils.decrypt(new byte[]{}, 65).equals(PRODUCT)
                || HexDecryptUtils.decrypt(new byte[]{}, 35).equals(PRODUCT);
        String romVersion;
        // The first branch reads a property instead of a file; the other three each read the first
        // line of a different fixed path.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52), PRODUCT)) {
          romVersion = DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 102));
        } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164), PRODUCT)
                && TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 91), deviceProperty)
                || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 76), PRODUCT)) {
          romVersion = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 4));
        } else if (isNewChipVersion) {
          romVersion = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 218));
        } else {
          romVersion = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 214));
        }

        if (!TextUtils.isEmpty(romVersion)) {
          return romVersion.trim();
        } else {
          return "";
        }
      } catch (Exception e) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                HexDecryptUtils.decrypt(new byte[]{}, 55), e);
        return "";
      }
    }

    /**
     * Looks up a fixed package with GET_SIGNATURES; a missing package or any other Exception gives
     * null.
     */
    private static Signature getSignature(Context context) {
      try {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                PackageManager.GET_SIGNATURES);
        return getFirstSignature(packageInfo);
      } catch (Exception e) {
        return null;
      }
    }

    /**
     * Returns the first entry of the signatures array, or null when the package info, the array or
     * its contents are missing.
     */
    private static Signature getFirstSignature(PackageInfo packageInfo) {
      Signature signature = null;
      Signature[] signatureArray;

      if (packageInfo != null && (signatureArray = packageInfo.signatures) != null && signatureArray.length > 0) {
        signature = signatureArray[0];
      }
      return signature;
    }

    /**
     * Reads only the first line through a 512-character buffer. Returns "" when the file is
     * missing, unreadable or empty. The reader is closed in finally even when opening partly
     * fails.
     */
    private static String readFirstLine(String filePath) {
      String firstLine = "";
      BufferedReader localBufferedReader = null;
      try {
        localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 512);
        String str = localBufferedReader.readLine();
        if (str != null) {
          firstLine = firstLine + str;
        }
      } catch (Exception e) {
        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 169),
                HexDecryptUtils.decrypt(new byte[]{}, 51), e);
      } finally {
        IOUtils.closeQuietly(localBufferedReader);
      }
      return firstLine;
    }

    @SuppressLint("PrivateApi")
    private static String getChipVersion() {
      String version = "";
      try {
        Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 33));
        Object obj = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 31)).invoke(cls);
        int socChipId = Integer.parseInt(String.valueOf(cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 203))
                .invoke(obj)));
        Class<?> clsSocProperty = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 191));
        // If getStaticField returns null, String.valueOf gives "null" and parseInt throws
        // NumberFormatException, which the catch below turns into "".
        if (socChipId == Integer.parseInt(String.valueOf((Object) getStaticField(clsSocProperty,
                HexDecryptUtils.decrypt(new byte[]{}, 185))))) {
          version = HexDecryptUtils.decrypt(new byte[]{}, 157);
        } else if (socChipId == Integer.parseInt(String.valueOf((Object) getStaticField(clsSocProperty,
                Base64DecryptUtils.decrypt(new byte[]{}, 41))))) {
          version = HexDecryptUtils.decrypt(new byte[]{}, 250);
        } else if (socChipId == Integer.parseInt(String.valueOf((Object) getStaticField(clsSocProperty,
                HexDecryptUtils.decrypt(new byte[]{}, 176))))) {
          version = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        } else if (socChipId == Integer.parseInt(String.valueOf((Object) getStaticField(clsSocProperty,
                Base64DecryptUtils.decrypt(new byte[]{}, 198))))) {
          version = HexDecryptUtils.decrypt(new byte[]{}, 50);
        }
      } catch (Throwable e) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 85),
                Base64DecryptUtils.decrypt(new byte[]{}, 191) + e.getMessage());
      }
      return version;
    }

    @SuppressLint("PrivateApi")
    private static <T> T getStaticField(Class<?> clazz, String fieldName) {
      T fieldValue;
      try {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        fieldValue = (T) field.get(null);
      } catch (Exception e) {
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 66),
                HexDecryptUtils.decrypt(new byte[]{}, 253), e);
        fieldValue = null;
      }
      return fieldValue;
    }
  }

  /**
   * Reaches the advertising-id service by binding to it with an explicit package and sending raw
   * Binder transactions. Each public call binds, reads one value and unbinds in finally.
   */
  public static class GAIDClient {

    private GAIDClient() {}

    // 获取设备广告ID
    public static String fetchAdvertisingId(Context context) {
      if (!isServiceInstalled(context)) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 99),
                HexDecryptUtils.decrypt(new byte[]{}, 182));
        return "";
      }

      AdvertisingConnection connection = new AdvertisingConnection();

      try {
        Intent pd = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        pd.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 246));

        // Returns early when binding is refused; the finally block still calls unbindService on
        // the unused connection.
        if (!context.bindService(pd, connection, Context.BIND_AUTO_CREATE)) {
          return "";
        }
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(connection.getBinder());
        return proxy.getAdvertisingId();
      } catch (Exception e) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                HexDecryptUtils.decrypt(new byte[]{}, 110), e);
        return "";
      } finally {
        context.unbindService(connection);
      }
    }

    /**
     * Same bind, query and unbind sequence as fetchAdvertisingId, but asks for the limit flag. Any
     * failure or a missing service reports false, that is, not limited.
     */
    public static boolean isLimitTrackingEnabled(Context context) {
      if (!isServiceInstalled(context)) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 25),
                Base64DecryptUtils.decrypt(new byte[]{}, 17));
        return false;
      }

      AdvertisingConnection connection = new AdvertisingConnection();
      try {
        Intent pd = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 253));

        pd.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 230));

        if (context.bindService(pd, connection, Context.BIND_AUTO_CREATE)) {
          AdvertisingIdProxy proxy = new AdvertisingIdProxy(connection.getBinder());
          return proxy.isLimitAdTracking(true);
        } else {
          return false;
        }
      } catch (Exception e) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                HexDecryptUtils.decrypt(new byte[]{}, 151), e);
        return false;
      } finally {
        context.unbindService(connection);
      }
    }

    /**
     * Uses PackageManager.getPackageInfo on a fixed package name purely as an existence check;
     * only NameNotFoundException maps to false.
     */
    private static boolean isServiceInstalled(Context context) {
      try {
        context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 108), 16384);

        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    /**
     * Client-side proxy that writes an interface token and sends fixed transaction codes: 1 reads
     * the id as a String, and 2 sends an int flag and reads back an int.
     */
    public static final class AdvertisingIdProxy implements IInterface {
      private IBinder binder;

      public AdvertisingIdProxy(IBinder iBinder) {
        this.binder = iBinder;
      }

      /**
       * A null binder gives "". readException rethrows an error reported by the remote side as an
       * exception here, and both parcels are recycled in finally whether or not the transaction
       * succeeds.
       */
      public String getAdvertisingId() throws RemoteException {
        if (this.binder == null) {
          return "";
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String advertisingId = "";
        try {
          data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 224));
          binder.transact(1, data, reply, 0);
          reply.readException();
          advertisingId = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return advertisingId;
      }

      @Override
      public IBinder asBinder() {
        return this.binder;
      }

      // 有限广告跟踪
      public boolean isLimitAdTracking(boolean limit) throws RemoteException {
        if (this.binder == null) {
          return false;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean limitAdTracking = false;
        try {
          data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 223));
          data.writeInt(limit ? 1 : 0);
          this.binder.transact(2, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          limitAdTracking = (result != 0);
        } finally {
          reply.recycle();
          data.recycle();
        }

        return limitAdTracking;
      }
    }

    /**
     * Bridges the asynchronous bind callback to a blocking caller. onServiceConnected stores the
     * binder and calls notifyAll under the same monitor that getBinder waits on.
     */
    public static final class AdvertisingConnection implements ServiceConnection {
      /**
       * Maximum wait in milliseconds for onServiceConnected before getBinder gives up.
       */
      private static final int timeoutMs = 30000;
      private IBinder serviceBinder;
      private boolean disconnected = false;

      private AdvertisingConnection() {}

      /**
       * Returns the binder at once if it has already arrived. Otherwise it waits once, for up to
       * timeoutMs, and throws InterruptedException if no binder is present afterwards. A wakeup
       * without a binder also ends in that exception, since the wait does not repeat. After a
       * disconnect it skips waiting and returns null.
       */
      public IBinder getBinder() throws InterruptedException {
        IBinder bind;
        if (this.serviceBinder != null) {
          return this.serviceBinder;
        }
        if (this.serviceBinder == null && !this.disconnected) {
          synchronized (this) {
            this.wait(timeoutMs);
            if (this.serviceBinder == null) {
              throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 217));
            }
          }
        }
        bind = this.serviceBinder;
        return bind;
      }

      @Override
      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (this) {
          this.serviceBinder = iBinder;
          this.notifyAll();
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
        // Clears the binder and marks the connection as disconnected, so later getBinder calls
        // return null without blocking.
        this.disconnected = true;
        this.serviceBinder = null;
      }
    }
  }

  /**
   * On O+ it needs phone-state permission and calls a static method found by reflection; before O
   * it reads Build.SERIAL. An empty value, or one equal to a fixed value, gives "". A non-empty
   * serial is also written to serialCache.
   */
  @SuppressLint("MissingPermission")
  public static String getSerial(Context context) {
    String serial;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (PermissionUtil.canReadPhoneState(context)) {
        try {
          Class<?> buildClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 166));
          Method getSerialMethod = buildClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 202));

          serial = null;
          if (getSerialMethod != null) {
            serial = (String) getSerialMethod.invoke(null);
          }
        } catch (Throwable e) {
          Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 80),
                  Base64DecryptUtils.decrypt(new byte[]{}, 157) + e.getMessage());
          serial = null;
        }
      } else {
        serial = null;
      }
    } else {
      serial = Build.SERIAL;
    }
    if (TextUtils.isEmpty(serial) || Base64DecryptUtils.decrypt(new byte[]{}, 75).equals(serial)) {
      return "";
    }
    serialCache = serial;
    return serial;
  }

  /**
   * Checks the custom flag first, then isTabletUi, and caches whichever label matches. The default
   * label is returned without caching, so those checks run again on every call until one matches.
   */
  public static String getDeviceType(Context context) {
    if (!TextUtils.isEmpty(deviceType)) {
      return deviceType;
    }

    if (hasCustomProp()) {
      deviceType = HexDecryptUtils.decrypt(new byte[]{}, 99);
      return deviceType;
    }
    if (isTabletUi(context)) {
      deviceType = Base64DecryptUtils.decrypt(new byte[]{}, 189);
      return deviceType;
    }
    return HexDecryptUtils.decrypt(new byte[]{}, 136);
  }

  /**
   * Screen layout size bits at least 3 count as large. This check is separate from isTabletUi,
   * which getDeviceType uses.
   */
  private static boolean isLargeScreen(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    boolean isLargeS = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    if (!isLargeS) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * True when the signature check of isSignedByMiui passes; otherwise true only when the UI mode
   * type bits equal UI_MODE_TYPE_TELEVISION.
   */
  private static boolean isTabletUi(Context context) {
    if (DeviceUtil.MiuiUtil.isSignedByMiui(context)) {
      return true;
    } else {
      Configuration c = context.getResources().getConfiguration();
      int u = c.uiMode;
      return (u & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
  }

  /**
   * Reads subscriber ids for slots 0 and 1 through reflected SubscriptionManager and
   * TelephonyManager methods. API 21 uses long[] subscription ids and later versions use int[],
   * taking the first id of each slot. Missing slots stay null in the two-element array, and an
   * exception stops the reads and leaves whatever was filled so far.
   */
  private static String[] getSimSubscriberIdsPre29(Class<?> telephonyClass, Class<?> subscriptionClass,
          TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
    String[] subscriberIds = new String[2];
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
        long[] subIds = (long[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 250), int.class)
                .invoke(subscriptionManager, 0);
        subscriberIds[0] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 59), long.class)
                .invoke(telephonyManager, subIds[0]);
      } else {
        int[] subIds = (int[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 8), int.class)
                .invoke(subscriptionManager, 0);
        subscriberIds[0] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 98), int.class)
                .invoke(telephonyManager, subIds[0]);
      }

      // When slot 0 fails validation, both slots are read instead from the slot method on the
      // reflected service, and the method returns early without the SubscriptionManager path for
      // slot 1.
      if (!isValidSubscriberId(subscriberIds[0]) && imsiForSlotMethod != null && service != null) {
        subscriberIds[0] = (String) imsiForSlotMethod.invoke(service, 0);
        subscriberIds[1] = (String) imsiForSlotMethod.invoke(service, 1);
        return subscriberIds;
      }
      if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
        long[] subIds = (long[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 239), int.class)
                .invoke(subscriptionManager, 1);
        subscriberIds[1] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 186), long.class)
                .invoke(telephonyManager, subIds[0]);
      } else {
        int[] subIds = (int[]) subscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 30), int.class)
                .invoke(subscriptionManager, 1);
        subscriberIds[1] = (String) telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 1), int.class)
                .invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 69),
              HexDecryptUtils.decrypt(new byte[]{}, 89) + e);
    }
    return subscriberIds;
  }

  /**
   * Q+ variant that reads each slot in its own try, so a failure on slot 0 still lets slot 1 be
   * read. A null subscription array leaves that slot null.
   */
  private static String[] getSimSubscriberIdsQ(Class<?> telephonyClass, Class<?> subscriptionClass,
          TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
    String[] subscriberIds = new String[2];
    try {
      int[] subIds = (int[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 16), int.class)
              .invoke(subscriptionManager, 0);
      if (subIds != null) {
        subscriberIds[0] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 97), int.class)
                .invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 194),
              HexDecryptUtils.decrypt(new byte[]{}, 195) + e);
    }
    try {
      int[] subIds = (int[]) subscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 128), int.class)
              .invoke(subscriptionManager, 1);
      if (subIds != null) {
        subscriberIds[1] = (String) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 26), int.class)
                .invoke(telephonyManager, subIds[0]);
      }
    } catch (Exception e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 67),
              Base64DecryptUtils.decrypt(new byte[]{}, 18) + e);
    }
    return subscriberIds;
  }

  /**
   * Always false on API 21 and above. Below that it matches Build.DEVICE, a property value, a
   * manufacturer property or Build.MODEL against fixed strings. The third comparison pairs a
   * DEVICE match with a property match through &&, which binds tighter than the surrounding ||
   * terms.
   */
  private static boolean isLegacyDevice() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return false;
    } else {
      final String DEVICE = Build.DEVICE;
      final String ROM_MANUFACTURER = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 36));
      return Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(DEVICE)
              || HexDecryptUtils.decrypt(new byte[]{}, 61).equals(DEVICE)
              || Base64DecryptUtils.decrypt(new byte[]{}, 246).equals(DEVICE)
              && HexDecryptUtils.decrypt(new byte[]{}, 67)
              .equals(getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 25)))
              || HexDecryptUtils.decrypt(new byte[]{}, 209).equals(ROM_MANUFACTURER)
              || HexDecryptUtils.decrypt(new byte[]{}, 15).equals(ROM_MANUFACTURER)
              || HexDecryptUtils.decrypt(new byte[]{}, 226).equals(ROM_MANUFACTURER)
              || Base64DecryptUtils.decrypt(new byte[]{}, 93).equals(ROM_MANUFACTURER)
              || Base64DecryptUtils.decrypt(new byte[]{}, 72).equals(Build.MODEL);
    }
  }

  /**
   * Thin wrapper over getSystemProperty, with the same null or "null" outcomes when the lookup
   * fails.
   */
  public static String getRomName() {
    return getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 156));
  }

  /**
   * Rounds a byte count up to a decimal gigabyte size. For example, 5,500,000,000 bytes takes the
   * else branch: 5 + 1 = 6, giving 6. For 120,000,000,000 bytes, 120 rounds up to the power of two
   * 2^ceil(6.9) = 128, giving 128.
   */
  private static long toGigabytes(long byt) {
    long jByte = byt;
    if (byt >= 8000000000L) {
      // 转换容量
      jByte = (long) (Math.pow(2.0, Math.ceil(Math.log(byt / 1000000000) / Math.log(2))));
    } else {
      jByte /= 1000000000;
      ++jByte;
    }
    jByte *= 1000000000;
    // That shortfall case is handled by roundUpUnit. For 128,500,000,000 it returns
    // 256,000,000,000, so the result becomes 256.
    if (jByte < byt) {
      jByte = DeviceUtil.roundUpUnit(byt);
    }
    jByte /= 1000000000;
    return jByte;
  }

  /**
   * Divides by 1000 at most three times, each time only while the value is above 900, and
   * truncates. For example, 64,000,000,000 becomes 64,000,000, then 64,000, then 64, while 500 is
   * returned unchanged. The float conversion can lose precision for large inputs.
   */
  public static long humanReadableSize(long byteSize) {
    int thousand = 1000;
    float h = byteSize;
    if (h > (float) 900) {
      h /= thousand;
    }
    if (h > (float) 900) {
      h /= thousand;
    }
    if (h > (float) 900) {
      h /= thousand;
    }
    return (long) h;
  }

  /**
   * Returns the smallest value of the form 2^k * 1000^m, with k from 0 to 9, that is at least
   * byteSize. The sequence runs 1, 2, 4 … 512, then 1000, 2000 … 512,000, then 1,000,000 and so
   * on. For 128,500,000,000 it stops at 256,000,000,000.
   */
  private static long roundUpUnit(long byteSize) {
    long j2 = 1L;
    long j = 1L;
    while (true) {
      long n1 = j * j2;
      if (n1 >= byteSize) {
        return n1;
      }
      j <<= 1;
      // Once j passes 512 the next power of two would be 1024, so the step moves to the next power
      // of 1000 and restarts at 1.
      if (j > 512L) {
        j2 *= 1000L;
        j = 1L;
      }
    }
  }

  // 通过反射获取的方法与对象
  private static Method getPropertyMethod;
  /**
   * Instance returned by a static factory on a reflected class. The list and slot methods below
   * are invoked on it, and it stays null if resolution fails.
   */
  private static Object service;
  /**
   * List method on the service object, used by getOaidList.
   */
  private static Method imeiListMethod;
  /**
   * List method on the service object, used by queryImeiList for the meid cache.
   */
  private static Method meidListMethod;
  /**
   * Slot-indexed method on the service object, used by getSimSubscriberIdsPre29 as a fallback.
   */
  private static Method imsiForSlotMethod;
  /**
   * Slot-indexed method resolved on a TelephonyManager class for API 21+, used by
   * queryImeiListApi21.
   */
  private static Method imeiForSlotMethod;

  static {
    // Each group is resolved in its own try, so a failure in one leaves the others usable. A
    // failure inside the second group leaves every handle after the failing step null.
    try {
      Class<?> propertyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 10));
      getPropertyMethod = propertyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), String.class);
    } catch (Throwable e) {
      Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 137),
              Base64DecryptUtils.decrypt(new byte[]{}, 20) + e.getMessage());
    }
    // The service object and its three methods come from one class; imeiListMethod, meidListMethod
    // and imsiForSlotMethod are assigned only after the factory call succeeds.
    try {
      Class<?> managerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 223));
      service = managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{
              87, 122, 53, 75, 68, 109, 115, 78, 98, 66, 108, 49, 65, 81, 61, 61, 10
      }, 60)).invoke(null);
      imeiListMethod = managerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 1));
      meidListMethod = managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{
              117, 100, 121, 111, 53, 89, 68, 112, 106, 99, 71, 111, 50, 54, 56, 61, 10
      }, 222));
      imsiForSlotMethod = managerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 53), int.class);
    } catch (Throwable e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 161),
              HexDecryptUtils.decrypt(new byte[]{}, 69) + e.getMessage());
    }
    try {
      // The per-slot handle is resolved only on API 21+, which matches the version check in
      // getDeviceIds that selects queryImeiListApi21.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Class<?> telephonyManagerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 190));
        imeiForSlotMethod = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 113), int.class);
      }
    } catch (Throwable e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 79),
              HexDecryptUtils.decrypt(new byte[]{}, 172) + e.getMessage());
    }
  }
}
