/*
 * Builds integer bit masks that describe what an ad slot or ad supports, by OR-ing fixed bit
 * values onto a result. getPositionFlags sets the per-position bits from settings, the
 * interstitial, mode and network checkers and several constant bits. getAdInfoFlags and
 * getFlagsWithUser both start from that mask and add user-type and ad-type bits. isSpecialAdType
 * keeps the configured ad-type list in a static set that is filled on its first call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdInfo;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.intersitial3.InterstitialChecker;
import com.qq.e.comm.plugin.mode.ModeChecker;
import com.qq.e.comm.plugin.network.NetworkChecker;
import com.qq.e.comm.plugin.splash.SplashChecker;

import java.util.HashSet;

public class AdFlagUtil {

  public static int getAdInfoFlags(AdInfo adInfo) {
    // The position bits come first, so every bit set below is added on top of them and never
    // clears one.
    int result = getPositionFlags(adInfo.getPosId());

    // When the keys are absent, the debug setting defaults to 0 (off) and the function-guide
    // setting defaults to 1 (on).
    boolean isDebug = GlobalContext.getInstance().getSettings()
        .getInteger(HexDecryptUtils.decrypt(new byte[]{}, 152), 0) == 1;
    boolean isOpenFunctionGuide = GlobalContext.getInstance().getSettings()
        .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 138), 1) == 1;

    // Bit 1 needs the guide switch, plus either debug mode or a user type equal to a configured
    // value. In debug mode the user type is not read at all.
    if (isOpenFunctionGuide) {
      if (isDebug) {
        result |= 1;
      } else {
        String userType = GlobalContext.getInstance().getUserInfo().getUserType();
        if (HexDecryptUtils.decrypt(new byte[]{}, 205).equals(userType)) {
          result |= 1;
        }
      }
    }
    if (adInfo.isFeatureEnabled()) {
      result |= 2;
    }

    if (isSpecialAdType(adInfo.getAdType())) {
      result |= 0x40;
    }

    // Bit 0x800 needs both the splash check and a user who is not the configured test type.
    if (SplashChecker.isSupported(adInfo) && isNotTestUser()) {
      result |= 0x800;
    }


    return result;
  }

  public static boolean isNotTestUser() {
    // If the extra user data has no entry for this key, userType is null and equals returns false,
    // so the user counts as not a test user.
    String userType = (String) GlobalSetting.getExtraUserData().get(HexDecryptUtils.decrypt(new byte[]{}, 124));
    return !(HexDecryptUtils.decrypt(new byte[]{}, 11).equals(userType));
  }

  /**
   * The setting is read per position with a default of 1, so a position with no entry counts as
   * enabled.
   */
  public static boolean isEnabledForPosition(String position) {
    //按位置维度设置开关，默认为开启
    return GlobalContext.getInstance().getSettings()
        .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 248), position, 1) == 1;
  }

  public static int getPositionFlags(String position) {
    // Enabled gives 188 (0xBC), disabled gives 60 (0x3C); the only difference is bit 0x80. With
    // only the constant bits added, an enabled position yields 188|0x200|0x400|0x2000|0x4000 =
    // 26300.
    int result = isEnabledForPosition(position) ? 188 : 60;
    result |= 0x200;
    result |= 0x400;

    if (InterstitialChecker.isSupported(position)) {
      result |= 0x1000;
    }

    result |= 0x2000;
    result |= 0x4000;

    if (ModeChecker.isEnabled(true)) {
      result |= 0x8000;
    }

    Context ctx = GlobalContext.getInstance().getContext();

    if (NetworkChecker.isAvailable(ctx)) {
      result |= 0x10000;
    }

    return result;
  }

  public static int getFlagsWithUser(String position) {
    int result = getPositionFlags(position);
    String userType = GlobalContext.getInstance().getUserInfo().getUserType();
    // This compares the user type against a different configured value than getAdInfoFlags uses,
    // and it ignores the debug and guide switches.
    if (Base64DecryptUtils.decrypt(new byte[]{}, 110).equals(userType)) {
      result |= 1;
    }
    // Unlike getAdInfoFlags, bit 0x40 is set here whatever the ad type.
    result |= 0x40;
    if (isNotTestUser()) {
      result |= 0x800;
    }
    return result;
  }

  /**
   * Stays null until the first isSpecialAdType call and is never reset after that.
   */
  public static HashSet<Integer> adTypes;


  public static boolean isSpecialAdType(int adType) {
    // lazily loads the configured ad types once
    if (null == adTypes) {
      // The set is assigned before parsing. If parsing throws partway, it keeps the numbers read
      // so far and is not loaded again.
      adTypes = new HashSet<Integer>();
      try {
        String typesString = GlobalContext.getInstance().getSettings()
            .getString(HexDecryptUtils.decrypt(new byte[]{}, 44),
                Base64DecryptUtils.decrypt(new byte[]{}, 152));
        // Each part of the split setting must parse as an integer. A non-number part throws, and
        // parts after it are skipped.
        for (String typeStr : typesString.split(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
          adTypes.add(Integer.parseInt(typeStr));
        }
      } catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
    }


    // The fixed AdType values count as special even when the configured list is empty or failed to
    // load.
    return (!adTypes.isEmpty() && adTypes.contains(adType))
        || adType == AdType.EXPRESS2.getValue()
        || adType == AdType.NATIVEUNIFIEDAD.getValue()
        || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue()
        || adType == AdType.INTERSTITIAL3_FULL.getValue()
        || adType == AdType.REWARDVIDEOAD.getValue()
        || adType == AdType.REWARDVIDEOAD2.getValue();
  }

}
