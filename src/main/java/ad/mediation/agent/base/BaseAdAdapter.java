/*
 * Base class for an ad network adapter. It holds up to six agent objects and routes an AdItem to
 * one of them by comparing the item's ad type with string constants from HexDecryptUtils and
 * Base64DecryptUtils. loadAD, openAD, closeAD and clearTimeOutAd each pick an agent by ad type and
 * forward the item. Unmatched types go to adItem.notifyError, and a null agent is skipped
 * silently. loadAD holds itself back until baseInitAgent reports ready and any delay set through
 * setDelayLoadAdTime has passed. The lifecycle and application hooks do nothing here, so
 * subclasses override the ones they need.
 */
package ad.mediation.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.listener.AdEventListener;
import ad.listener.AdRequestHandler;
import ad.listener.AdSlot;
import ad.listener.AdSplashListener;
import ad.listener.AdVideoListener;
import ad.listener.AdViewListener;
import ad.listener.AdBase;
import misadex.sdk.ads.nativead.AdView;
import app.core.storage.Logger;
import app.core.storage.MainThread;

public abstract class BaseAdAdapter {
    /**
     * This runs during field initialization, before any subclass constructor body. An overridden
     * getLogTag therefore sees the subclass's instance fields at their default values.
     */
    public String TAG = getLogTag();
    /**
     * Counted in seconds, because loadAD multiplies it by 1000. Zero means no delay, and loadAD
     * sets it back to zero after one delayed run.
     */
    private int delayLoadTime = 0;
    /**
     * Any of these agents may stay null. Every dispatch method checks the chosen agent for null
     * and then does nothing for that item.
     */
    public AdSlot baseInitAgent;
    public AdRequestHandler baseSplashAgent;
    public AdEventListener baseIntersitialAgent;
    public AdViewListener baseRewardVideoAgent;
    public AdVideoListener baseBannerAgent;
    public AdSplashListener baseMsgAgent;

    /**
     * By default this reports success without doing any setup.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    public abstract void checkAD(AdItem adItem);

    /**
     * Binds only when baseInitAgent exists and is not yet ready. The callback is empty, so
     * loadAD's polling of ready is what picks up completion.
     */
    public void loadAdSource(ParamMap paramMap) {
        if (baseInitAgent != null) {
            if (!baseInitAgent.ready) {
                baseInitAgent.bindAd(paramMap, new AdSlot.Callback() {

                });
            }
        }
    }

    public void loadAndShowAD(AdItem adItem) {

    }

    /**
     * Calls setErrorCode with the item's ad id on the agent chosen for its type. An unknown type
     * triggers notifyError and returns, and a null agent returns silently.
     */
    public void clearTimeOutAd(AdItem adItem) {
        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 249) + adItem.getAdType());
        String adType = adItem.getAdType();
        AdBase agent;
        // Branches are tested in order and the first match wins. Several type constants all
        // resolve to baseMsgAgent.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 87))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
            agent = baseMsgAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
            agent = baseBannerAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
            agent = baseSplashAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120))) {
            agent = baseRewardVideoAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
            agent = baseMsgAgent;
        } else {
            adItem.notifyError("", Base64DecryptUtils.decrypt(new byte[]{}, 163));
            return;
        }
        if (agent == null) return;
        agent.setErrorCode(adItem.getAdId());
    }

    /**
     * getAdType must not return null, since equals is called on its result in every branch below.
     */
    public void loadAD(final AdItem adItem) {
        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 36) + adItem.getAdType());
        final String debugName = adItem.getAdType();
        // Dispatch is held back while baseInitAgent exists but is not ready, or while a load delay
        // is set. Without an init agent, only the delay can hold it back.
        if ((baseInitAgent != null && !baseInitAgent.ready) || (delayLoadTime != 0)) {
            Logger.d(TAG, adItem.getSlotName() + Base64DecryptUtils.decrypt(new byte[]{}, 108) + adItem.getAdType());
            // Waiting for init takes precedence. It reposts every 2000 ms without touching
            // delayLoadTime, and keeps reposting until ready becomes true. The delay is applied
            // only on the first pass after init is ready.
            final boolean waitInit = baseInitAgent != null && !baseInitAgent.ready;
            MainThread.postDelayed2(waitInit ? new Runnable() {
                @Override
                public void run() {
                    loadAD(adItem);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    // Clearing the delay before calling again makes the rerun go straight to
                    // dispatch. For example, with delayLoadTime 3 and init ready, the item is
                    // dispatched once, 3000 ms later.
                    delayLoadTime = 0;
                    loadAD(adItem);
                }
            }, waitInit ? 2000 : delayLoadTime * 1000);
            return;
        }
        // Each type maps to one agent method. Only the first matching constant is used, and the
        // last chained branch again uses baseMsgAgent.
        if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onSplashError(adItem);
            }
        } else if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onVideoComplete(adItem);
            }
        } else if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 104))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdLoaded(adItem);
            }
        } else if (debugName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.loadAd(adItem);
            }
        } else if (debugName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onSplashShow(adItem);
            }
        } else if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onSplashClose(adItem);
            }
        } else if (debugName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 198))
                || debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onSplashClick(adItem);
            }
        } else if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onClick(adItem);
            }
        } else if (debugName.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onSplashSkip(adItem);
            }
        } else if (debugName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdFailed(adItem);
            }
        } else {
            // The first argument passed to notifyError is always empty in this class.
            adItem.notifyError("", HexDecryptUtils.decrypt(new byte[]{}, 238));
        }
    }

    /**
     * Like loadAD, this expects a non-null ad type. adActivityHost is forwarded only to
     * baseBannerAgent and baseSplashAgent.
     */
    public void openAD(AdItem adItem, AdActivityHost adActivityHost) {
        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 168) + adItem.getAdType());
        String adType = adItem.getAdType();
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
            // this type needs no action when opened
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onVideoStart(adItem, adActivityHost);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdOpened(adItem);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.showAd(adItem, adActivityHost);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onImpression(adItem);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdShown(adItem);
            }
        } else {
            adItem.notifyError("", Base64DecryptUtils.decrypt(new byte[]{}, 169));
        }
    }

    /**
     * Each recognized type is forwarded to one agent. For baseSplashAgent, release() is called
     * with no item.
     */
    public void closeAD(AdItem adItem) {
        Logger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 130) + adItem.getAdType());
        String adType = adItem.getAdType();
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onVideoError(adItem);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdClicked(adItem);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 178))) {
            if (baseSplashAgent != null) {
                // The item is not passed here, so release acts on the agent as a whole.
                baseSplashAgent.release();
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onDismiss(adItem);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAdClosed(adItem);
            }
        } else {
            adItem.notifyError("", HexDecryptUtils.decrypt(new byte[]{}, 242));
        }
    }

    /**
     * Gives the splash agent the current baseInitAgent before tracking, so trackEvent works with
     * whatever init agent is set now, which may be null. Without a splash agent it only logs at
     * info level.
     */
    public void openSplash(String slotName, String title, String desc, String downloadUrl) {
        if (baseSplashAgent != null) {
            baseSplashAgent.adSlot = baseInitAgent;
            baseSplashAgent.trackEvent(slotName, title, desc, downloadUrl);
        } else {
            Logger.i(TAG, HexDecryptUtils.decrypt(new byte[]{}, 96));
        }
    }

    /**
     * No-op hook for subclasses that need setup when the application context is attached.
     */
    public void applicationAttachBaseContext(Application application, Context context) {

    }

    /**
     * No-op hook for subclasses that need to run work during application creation.
     */
    public void applicationOnCreate(Application application) {

    }

    /**
     * The resume, pause and destroy hooks do nothing here, so subclasses override the ones they
     * need.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getDelayLoadAdTime() {
        return delayLoadTime;
    }

    /**
     * A nonzero value makes the next loadAD wait that many seconds once, after which loadAD clears
     * it.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadTime = delayLoadAdTime;
    }

    /**
     * Returns null by default, so callers must handle a null view.
     */
    public AdView getNativeAd(AdItem adItem) {
        return null;
    }
}
