/*
 * Loads and shows full-screen interstitial ads through the mediation SDK for AdItem entries and
 * relays the SDK's events to each item's callbacks. loadAd builds an ad config sized for the
 * configured orientation, requests an ad and, on success, stores it in adCache under the item's
 * id. showAd later looks up that entry, attaches an interaction listener and displays the ad after
 * a short delay. A successful load must therefore come before a show for the same id, or showAd
 * reports a show failure. The adShown flag belongs to the whole manager, not to one ad.
 */
package ad.template.controller;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import ad.report.AdReporter;
import app.config.xml.SplashConfig;
import app.lifecycle.hook.SdkBridge;
import app.core.storage.Logger;
import app.core.storage.MainThread;

public class FullScreenAdManager {
  /**
   * showAd sets this to false before each show and onAdShown sets it to true, so onAdClosed
   * reports completion only when the ad actually appeared.
   */
  public boolean adShown;
  /**
   * Keyed by AdItem.getId(). The load callback adds entries; close, render failure and removeAd
   * take them out. A second load for the same id replaces the earlier ad.
   */
  public SparseArray<MMFullScreenInterstitialAd> adCache = new SparseArray<>();

  /**
   * Needs a top activity from SdkBridge. Without one it reports a show failure, not a load
   * failure, and returns without calling the SDK. Load results arrive later through the listener.
   */
  public void loadAd(final AdItem adItem) {
    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 78) + adItem.getId());
    Activity activity = SdkBridge.getSharedInstance().getTopActivity();
    if (activity == null) {
      Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 43));
      adItem.onShowFailed(HexDecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 140), "", "");
      return;
    }
    MMAdConfig mMAdConfig = new MMAdConfig();
    mMAdConfig.supportDeeplink = true;
    mMAdConfig.setInsertActivity(activity);
    // An orientation setting of 0 means landscape
    boolean landscape = SplashConfig.getInstance().getScreenType() == 0;
    // Landscape uses 1920 wide by 1080 high and portrait uses 1080 by 1920, so image and view
    // sizes always match the video orientation.
    if (landscape) {
      mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
      mMAdConfig.imageHeight = 1080;
      mMAdConfig.imageWidth = 1920;
      mMAdConfig.viewWidth = 1920;
      mMAdConfig.viewHeight = 1080;
    } else {
      mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
      mMAdConfig.imageHeight = 1920;
      mMAdConfig.imageWidth = 1080;
      mMAdConfig.viewWidth = 1080;
      mMAdConfig.viewHeight = 1920;
    }
    MMAdFullScreenInterstitial mMAdFullScreenInterstitial = new MMAdFullScreenInterstitial(SdkBridge.getSharedInstance().getApplication(), adItem.getPlacementId());
    // Each request gets a new SDK object, and onCreate runs on it before load.
    mMAdFullScreenInterstitial.onCreate();
    mMAdFullScreenInterstitial.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
      public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 14) + adItem.getId());
        // The ad is cached before the item is notified, so a showAd started from onLoaded or
        // onReady can already find it.
        FullScreenAdManager.this.adCache.put(adItem.getId(), mMFullScreenInterstitialAd);
        adItem.onLoaded();
        adItem.onReady();
      }

      public void onFullScreenInterstitialAdLoadError(MMAdError mMAdError) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 190) + mMAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 154) + mMAdError.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 87) + mMAdError.errorMessage);
        AdItem failedItem = adItem;
        // The numeric error code goes to the third argument as text; the external code and the
        // message are joined into the fourth.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(mMAdError.errorCode);
        failedItem.onLoadFailed(HexDecryptUtils.decrypt(new byte[]{}, 28), "", sb.toString(), HexDecryptUtils.decrypt(new byte[]{}, 126) + mMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 94) + mMAdError.errorMessage);
      }
    });
  }

  /**
   * Fails through onShowFailed when the host has no activity or nothing is cached for the id.
   * Otherwise it attaches the listener and schedules the display.
   */
  public void showAd(final AdItem adItem, final AdActivityHost host) {
    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 24) + adItem.getId());
    final MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.adCache.get(adItem.getId());
    if (host.getActivity() == null) {
      Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 139));
      adItem.onShowFailed(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 54), "", "");
    } else if (mMFullScreenInterstitialAd == null || host.getActivity() == null) {
      Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 99));
      adItem.onShowFailed(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 29), "", "");
    } else {
      this.adShown = false;
      mMFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        // After closing, the cache entry is removed and the SDK ad destroyed, so each loaded ad is
        // shown at most once and needs a new loadAd.
        public void onAdClosed(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
          Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 139));
          if (FullScreenAdManager.this.adShown) {
            adItem.onCompleted();
          }
          adItem.onClosed();
          FullScreenAdManager.this.adCache.remove(adItem.getId());
          mMFullScreenInterstitialAd.onDestroy();
        }

        public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
          Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 241) + adItem.getId());
          // Must be set before the close callback runs, because onAdClosed reads it to decide
          // whether to call onCompleted.
          FullScreenAdManager.this.adShown = true;
          adItem.onShown();
          AdReporter.reportAdInfo(adItem);
        }

        public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
          Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 60));
        }

        public void onAdClicked(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
          Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 169));
          adItem.onClicked();
        }

        public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
          Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 70));
        }

        // Handled like a close for cleanup: the SDK code (for example 5 becomes "5") and the
        // message go to onShowFailed, then the ad is removed and destroyed.
        public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreenInterstitialAd, int i, String str) {
          Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 157) + i + HexDecryptUtils.decrypt(new byte[]{}, 110) + str);
          adItem.onShowFailed(HexDecryptUtils.decrypt(new byte[]{}, 193), "", i + "", str);
          FullScreenAdManager.this.adCache.remove(adItem.getId());
          mMFullScreenInterstitialAd.onDestroy();
        }
      });
      // Display waits 500 ms on the main thread, and host.getActivity() is read when the task
      // runs, not when it is scheduled.
      MainThread.postDelayed2(new Runnable() {
        public void run() {
          mMFullScreenInterstitialAd.showAd(host.getActivity());
        }
      }, 500L);
    }
  }

  /**
   * Does nothing for a null item. Otherwise it reports the close, destroys any cached SDK ad and
   * asks ResultHandler to close by ad key. The adCache entry stays in place.
   */
  public void destroyAd(AdItem adItem) {
    if (adItem != null) {
      adItem.onClosed();
      MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.adCache.get(adItem.getId());
      if (mMFullScreenInterstitialAd != null) {
        mMFullScreenInterstitialAd.onDestroy();
      }
      ResultHandler.getInstance().closeAd(adItem.getAdKey());
    }
  }

  /**
   * Removes and destroys the cached ad. If nothing is cached for the id, onDestroy throws on null
   * and the catch ignores it, so the call has no effect.
   */
  public void removeAd(AdItem adItem) {
    try {
      int id = adItem.getId();
      MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.adCache.get(id);
      this.adCache.remove(id);
      mMFullScreenInterstitialAd.onDestroy();
    } catch (Exception unused) {
    }
  }

  /**
   * Returns true for any arguments, including none.
   */
  public boolean isAllowed(String... strArr) {
    return true;
  }
}
