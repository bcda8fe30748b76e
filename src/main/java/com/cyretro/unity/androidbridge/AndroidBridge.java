/*
 * Connects the Unity game side to the AdCallback ad helpers: Unity calls the public load, show,
 * init and setter methods, and results come back either through the listener interfaces registered
 * by the set...Listener methods or as messages to a Unity GameObject through sendUnityEvent. One
 * shared instance holds every listener reference, so a listener has to be registered before the
 * call whose events it should receive. Init waits, then runs sendMessage, which reports
 * initialization, an impression record and a segment to their listeners. Interstitial and banner
 * calls report success to the listeners right away. Rewarded video is the only path that waits for
 * the AdCallback result before choosing between reward and failure. Many configuration and query
 * methods only log and return fixed values.
 */
package com.cyretro.unity.androidbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import celb.utils.MLog;
import celb.work.SKUPlayerAcitvity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cyretro.mediationsdk.model.Placement;
import com.unity3d.player.UnityPlayer;
import com.yxhd.privacyview.TipHelper;

import adsdk.AdCallback;
import adsdk.callback.SdkCore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single shared bridge object; all listener state lives on this one instance, so every caller
 * works through getInstance or mInstance.
 */
public class AndroidBridge {

    /**
     * Built eagerly when the class initializes, and the constructor is private, so this is the
     * only instance and needs no lazy creation.
     */
    public static final AndroidBridge mInstance = new AndroidBridge();
    private static final String GitHash = Base64DecryptUtils.decrypt(new byte[]{}, 3);

    private final String IRONSOURCE_EVENT_GAMEOBJECT = Base64DecryptUtils.decrypt(new byte[]{}, 236);

    private final String PLACEMENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    private final String REWARD_AMOUNT = HexDecryptUtils.decrypt(new byte[]{}, 183);
    private final String REWARD_NAME = HexDecryptUtils.decrypt(new byte[]{}, 103);
    private final int BANNER_POSITION_TOP = 1;

    /**
     * Public impression-data key strings. Each is decoded once during class initialization and
     * then shared as a constant by any code that reads it.
     */
    public static final String IMPRESSION_DATA_KEY_AD_UNIT = Base64DecryptUtils.decrypt(new byte[]{}, 110);
    public static final String IMPRESSION_DATA_KEY_AD_NETWORK = HexDecryptUtils.decrypt(new byte[]{}, 191);
    public static final String IMPRESSION_DATA_KEY_SEGMENT_NAME = HexDecryptUtils.decrypt(new byte[]{}, 114);
    public static final String IMPRESSION_DATA_KEY_PLACEMENT = Base64DecryptUtils.decrypt(new byte[]{}, 2);
    public static final String IMPRESSION_DATA_KEY_AUCTION_ID = HexDecryptUtils.decrypt(new byte[]{}, 7);
    public static final String IMPRESSION_DATA_KEY_ENCRYPTED_CPM = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    public static final String IMPRESSION_DATA_KEY_ABTEST = Base64DecryptUtils.decrypt(new byte[]{}, 1);
    public static final String IMPRESSION_DATA_KEY_PRECISION = Base64DecryptUtils.decrypt(new byte[]{}, 12);
    public static final String IMPRESSION_DATA_KEY_REVENUE = HexDecryptUtils.decrypt(new byte[]{}, 42);
    public static final String IMPRESSION_DATA_KEY_LIFETIME_REVENUE = HexDecryptUtils.decrypt(new byte[]{}, 143);
    public static final String IMPRESSION_DATA_KEY_COUNTRY = HexDecryptUtils.decrypt(new byte[]{}, 152);
    public static final String IMPRESSION_DATA_KEY_INSTANCE_NAME = HexDecryptUtils.decrypt(new byte[]{}, 17);
    public static final String IMPRESSION_DATA_KEY_INSTANCE_ID = HexDecryptUtils.decrypt(new byte[]{}, 169);

    /**
     * Each listener stays null until its setter runs. Every event path below checks for null
     * before invoking a listener, so a missing registration just skips those callbacks.
     */
    private UnityBannerListener mUnityBannerListener;
    private UnityInterstitialListener mUnityInterstitialListener;
    private UnityRewardedVideoListener mUnityRewardedVideoListener;
    private UnityRewardedVideoManualListener mUnityRewardedVideoManualListener;
    private UnityInitializationListener mUnityInitializationListener;
    private UnitySegmentListener mUnitySegmentListener;
    private UnityImpressionDataListener mUnityImpressionDataListener;
    private UnityOfferwallListener mUnityOfferwallListener;

    public FrameLayout mBannerContainer = null;

    /**
     * Makes loadBanner call loadAndShowBanner only once. The flag stays true until destroyBanner
     * clears it, and because the field is public, other code can reset it as well.
     */
    public boolean mIsBannerLoaded = false;

    private boolean mIsInitBannerCalled = false;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whatever thread
     * posts it.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Both wrappers are created in the constructor and never reassigned, so the listener setters
     * can hand listeners to them without null checks.
     */
    private LevelPlayRewardedVideoWrapper mLevelPlayRewardedVideoWrapper;
    private LevelPlayInterstitialWrapper mLevelPlayInterstitialWrapper;
    private UnityLevelPlayBannerListener mUnityLevelPlayBannerListener;

    //region ########################################### INITIALIZATION ############################################

    private AndroidBridge() {
        // Creating the wrappers here, before any setter can run, means
        // setUnityRewardedVideoLevelPlayListener and setUnityInterstitialLevelPlayListener always
        // have an object to store into.
        mLevelPlayRewardedVideoWrapper = new LevelPlayRewardedVideoWrapper();
        mLevelPlayInterstitialWrapper = new LevelPlayInterstitialWrapper();
    }

    /**
     * The three nested blocks all lock the same class monitor. Java monitors are re-entrant, so
     * the thread enters each level at once, and the result is always the instance created at class
     * initialization.
     */
    public static AndroidBridge getInstance() {
        synchronized (AndroidBridge.class) {
            synchronized (AndroidBridge.class) {
                synchronized (AndroidBridge.class) {
                    return mInstance;
                }
            }
        }
    }

    /**
     * Writes a log entry and does nothing else, so integration problems are never reported to the
     * caller.
     */
    public void validateIntegration() {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 247));
    }

    /**
     * Logs the app key, sets the init flag and schedules sendMessage 1000 ms later. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one
     * (Android throws otherwise), and sendMessage then runs on that same thread.
     */
    public void init(String appKey) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 129) + appKey);
        mIsInitBannerCalled = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessage();
            }
        }, 1000);
    }

    /**
     * Writes one log line per ad unit, joining the app key and the unit name, so an empty array
     * writes nothing and a null array throws before the callback is scheduled. The delay here is
     * 3000 ms instead of 1000 ms; the rest matches the single-argument init.
     */
    public void init(String appKey, String[] adUnits) {
        for (String adUnit : adUnits) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 66) + appKey + adUnit);
        }
        mIsInitBannerCalled = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessage();
            }
        }, 3000);
    }

    /**
     * Reports three things in a fixed order: initialization complete, then an impression payload,
     * then an empty segment name. Listeners registered after the delayed call has run will not
     * receive these events, so setters should be called before init.
     */
    public void sendMessage() {
        if (mUnityInitializationListener != null) {
            mUnityInitializationListener.onSdkInitializationCompleted();
        }
        // Android's JSONObject.put removes the key when the value is null, so none of these puts
        // leaves an entry and the string sent is "{}". A JSONException from a null key is
        // swallowed, which skips the impression callback but still lets the segment callback run.
        try {
            JSONObject emptyImpressionData = new JSONObject();
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 184), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 35), (String) null);
            emptyImpressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 240), (String) null);
            emptyImpressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), (String) null);
            emptyImpressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 248), (String) null);
            emptyImpressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 58), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 208), (String) null);
            emptyImpressionData.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 220), (String) null);
            emptyImpressionData.put(HexDecryptUtils.decrypt(new byte[]{}, 128), (String) null);
            if (mUnityImpressionDataListener != null) {
                mUnityImpressionDataListener.onImpressionSuccess(emptyImpressionData.toString());
            }
        } catch (Exception e) {
        }
        if (mUnitySegmentListener != null) {
            // The segment listener always gets an empty string here, not the name given to
            // setSegment.
            mUnitySegmentListener.onSegmentRecieved("");
        }
    }

    /**
     * Only forwards the flag to the rewarded-video wrapper, which decides how manual-load
     * listeners are used; the bridge keeps no copy of it.
     */
    public void setManualLoadRewardedVideo(boolean isEnabled) {
        mLevelPlayRewardedVideoWrapper.setIronSourceManualLoadListener(isEnabled);
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 185));
    }

    public void setSegment(String segmentName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 215) + segmentName);
    }

    /**
     * Accepts the flag and ignores it; no state changes.
     */
    public void setClientSideCallbacks(boolean isEnabled) {
        // Not implemented
    }

    public void setConsent(final boolean consent) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 191) + consent);
    }

    public void setGender(final String gender) {
        // Not implemented
    }

    public void setAge(final int age) {
        // Not implemented
    }

    public void setLanguage(final String language) {
        // Not implemented
    }

    public void setUserId(final String userId) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 77) + userId);
    }

    /**
     * Logs the id and returns true whatever the input, so callers cannot tell whether the id was
     * applied.
     */
    public boolean setDynamicUserId(final String dynamicUserId) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 42) + dynamicUserId);
        return true;
    }

    /**
     * Returns whatever Activity UnityPlayer currently holds, which may be null before Unity has
     * set it.
     */
    public Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Logs through MLog with the key appended to a decoded prefix as the tag and the value as the
     * message; nothing is stored.
     */
    public void setMetaData(final String key, final String value) {
        // Not implemented
        MLog.info(HexDecryptUtils.decrypt(new byte[]{}, 7) + key, value);
    }

    public void shouldTrackNetworkState(boolean track) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 170) + track);
    }

    /**
     * Always returns an empty string after logging, never null, so callers that test only for null
     * will treat "" as a real id.
     */
    public String getAdvertiserId() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 9));
        return "";
    }

    /**
     * Lifecycle hooks with empty bodies: the bridge keeps no pausable state.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    // region ########################################### IS ############################################
    public void setMediationSegment(final String segmentationString) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 74) + segmentationString);
    }

    public void setPluginData(final String pluginType, final String pluginVersion, final String pluginFrameworkVersion) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 131) + pluginType + pluginVersion + pluginFrameworkVersion);
    }

    public void setAdaptersDebug(final boolean enabled) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 181) + enabled);
    }

    public void setRewardedVideoCustomParams(final String customParams) {
        // Not implemented
    }

    public void setOfferwallCustomParams(final String customParams) {
        // Not implemented
    }
    // endregion

    // endregion

    // region ########################################### REWARDED VIDEO ############################################
    public boolean isRewardedVideoAvailable() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 141));
        // Always reports available. Callers therefore go straight to showRewardedVideo, which does
        // its own AdCallback readiness check.
        return true;
    }

    /**
     * Each branch asks AdCallback.isRewardedVideoReady again. The middle branch runs only if
     * readiness turns from true to false between the first and second queries, and in that case
     * the method does nothing.
     */
    public void showRewardedVideo() {
        if (!AdCallback.isRewardedVideoReady()) {
            // When nothing is ready, shows a tip on the activity held by
            // SKUPlayerAcitvity.sInstance. The listener then gets started, ended, show-failed and
            // closed in that order, so the Unity side still sees a full ad cycle that ends in
            // failure.
            TipHelper tipHelper = new TipHelper(SKUPlayerAcitvity.sInstance);
            tipHelper.showTip(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 130));
            if (mUnityRewardedVideoListener != null) {
                mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                // The placement JSON comes from AndroidBridgeUtilities.getPlacememtJson; the
                // show-failed callback receives that JSON, not an error object.
                String placementInfo = AndroidBridgeUtilities.getPlacememtJson(new Placement(1, HexDecryptUtils.decrypt(new byte[]{}, 111), true, HexDecryptUtils.decrypt(new byte[]{}, 176), 1));
                mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placementInfo);
                mUnityRewardedVideoListener.onRewardedVideoAdClosed();
            }
        } else if (!AdCallback.isRewardedVideoReady()) {
            // Not ready: nothing to show
        } else if (AdCallback.isRewardedVideoReady()) {
            // Nothing is sent to the listener until AdCallback calls onReward. The string argument
            // s is ignored; only the boolean decides the outcome.
            AdCallback.showRewardedVideo(new SdkCore() {
                @Override
                public void onReward(boolean b, String s) {
                    if (mUnityRewardedVideoListener != null) {
                        mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                        String placementInfo = AndroidBridgeUtilities.getPlacememtJson(new Placement(1, "", true, Base64DecryptUtils.decrypt(new byte[]{}, 21), 1));
                        // true gives rewarded and false gives show-failed. Either way, ended and
                        // then closed follow, so listeners always receive closed last in this
                        // overload.
                        if (b) {
                            mUnityRewardedVideoListener.onRewardedVideoAdRewarded(placementInfo);
                        } else {
                            mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placementInfo);
                        }
                        mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                        mUnityRewardedVideoListener.onRewardedVideoAdClosed();
                    }
                }
            }, Base64DecryptUtils.decrypt(new byte[]{}, 42));
        }
    }

    /**
     * Unlike the no-argument overload, this one also drives the LevelPlay rewarded listener held
     * in the wrapper and passes placementName through to AdCallback and to every ad-info and
     * placement payload.
     */
    public void showRewardedVideo(String placementName) {
        String placementInfo;
        if (!AdCallback.isRewardedVideoReady()) {
            TipHelper tipHelper = new TipHelper(SKUPlayerAcitvity.sInstance);
            tipHelper.showTip(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 76));
            if (mUnityRewardedVideoListener != null) {
                mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                placementInfo = AndroidBridgeUtilities.getPlacememtJson(new Placement(1, HexDecryptUtils.decrypt(new byte[]{}, 232), true, Base64DecryptUtils.decrypt(new byte[]{}, 66), 1));
                mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placementInfo);
                mUnityRewardedVideoListener.onRewardedVideoAdClosed();
            }
        } else if (!AdCallback.isRewardedVideoReady()) {
        } else {
            // On the ready path, started and LevelPlay onAdOpened are reported before the ad is
            // shown, so Unity sees the ad as open even while AdCallback is still preparing it.
            if (AdCallback.isRewardedVideoReady()) {
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 141) + placementName);
                MLog.info("", Base64DecryptUtils.decrypt(new byte[]{}, 233));
                if (mUnityRewardedVideoListener != null) {
                    mUnityRewardedVideoListener.onRewardedVideoAdStarted();
                }
                if (mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener != null) {
                    mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener.onAdOpened(AndroidBridgeUtilities.getAdInfoString(placementName));
                }
                AdCallback.showRewardedVideo(new SdkCore() {
                    @Override
                    public void onReward(boolean b, String s) {
                        String placementInfo;

                        // LevelPlay order is closed first, then rewarded or show-failed. The
                        // reward payload is placement JSON with an empty second argument, and the
                        // failure payload comes from parseIronSourceError(null) plus the ad info.
                        if (mLevelPlayRewardedVideoWrapper != null && mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener != null) {
                            mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener.onAdClosed(AndroidBridgeUtilities.getAdInfoString(placementName));
                            if (b) {
                                mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener.onAdRewarded(AndroidBridgeUtilities.getPlacememtJson(new Placement(1, placementName, true, HexDecryptUtils.decrypt(new byte[]{}, 38), 1)), "");
                            } else {
                                mLevelPlayRewardedVideoWrapper.mUnityLevelPlayRewardedVideoListener.onAdShowFailed(AndroidBridgeUtilities.parseIronSourceError(null), AndroidBridgeUtilities.getAdInfoString(placementName));
                            }
                        }
                        // The legacy listener here gets ended and closed before rewarded or
                        // show-failed, which is the reverse of the no-argument overload. Unity
                        // code that reacts to close should not assume the reward has already
                        // arrived.
                        if (mUnityRewardedVideoListener != null) {
                            mUnityRewardedVideoListener.onRewardedVideoAdEnded();
                            mUnityRewardedVideoListener.onRewardedVideoAdClosed();
                            placementInfo = AndroidBridgeUtilities.getPlacememtJson(new Placement(1, placementName, true, Base64DecryptUtils.decrypt(new byte[]{}, 129), 1));
                            if (b) {
                                mUnityRewardedVideoListener.onRewardedVideoAdRewarded(placementInfo);
                            } else {
                                mUnityRewardedVideoListener.onRewardedVideoAdShowFailed(placementInfo);
                            }
                        }
                    }
                }, placementName);
            }
        }
    }

    /**
     * Returns null after logging, so callers must handle a null placement description.
     */
    public String getPlacementInfo(final String placementName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 160));
        return null;
    }

    /**
     * Always answers true, so a caller that honours capping never shows a rewarded placement based
     * on this value.
     */
    public boolean isRewardedVideoPlacementCapped(final String placementName) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 119));
        return true;
    }

    /**
     * Logs only; the params string is not stored or forwarded anywhere.
     */
    public void setRewardedVideoServerParams(String params) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 152));
    }

    public void clearRewardedVideoServerParams() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 129));
    }

    /**
     * Logs the app key and ignores the instance list; no demand-only initialization is recorded,
     * and no initialization listener is called.
     */
    public void initISDemandOnly(String appKey, String[] instances) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 158) + appKey);
    }

    public void loadISDemandOnlyInterstitial(String instanceName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 145));
    }

    public void showISDemandOnlyInterstitial(String instanceName) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 127));
    }

    /**
     * Always true, whatever instance name is passed.
     */
    public boolean isISDemandOnlyInterstitialReady(String instanceName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 224));
        return true;
    }

    /**
     * Logs, then passes the instance name straight to the listener's availability-changed method.
     * No AdCallback load happens, so availability is reported without a load.
     */
    public void loadISDemandOnlyRewardedVideo(String instanceName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 38));
        if (mUnityRewardedVideoListener != null) {
            mUnityRewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceName);
        }
    }

    public void showISDemandOnlyRewardedVideo(String instanceName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 216));
    }

    /**
     * Returns true for every instance name after logging.
     */
    public boolean isISDemandOnlyRewardedVideoAvailable(String instanceName) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        return true;
    }
    // endregion

    // region ########################################### INTERSTITIAL ############################################
    public boolean isInterstitialReady() {
        // Not implemented
        return true;
    }

    /**
     * Reports ready to both the legacy and LevelPlay interstitial listeners at once, without
     * asking AdCallback. The LevelPlay ad info is built from an empty placement name.
     */
    public void loadInterstitial() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        if (mUnityInterstitialListener != null) {
            mUnityInterstitialListener.onInterstitialAdReady();
        }
        if (mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener != null) {
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdReady(AndroidBridgeUtilities.getAdInfoString(""));
        }
    }

    /**
     * AdCallback.showInterstitial returns before any result is known, and opened, show-succeeded
     * and closed are sent to both listeners straight after it. It then also sends the opened and
     * closed Unity messages through this class's own event methods.
     */
    public void showInterstitial() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 145));
        AdCallback.showInterstitial();
        if (mUnityInterstitialListener != null) {
            mUnityInterstitialListener.onInterstitialAdOpened();
            mUnityInterstitialListener.onInterstitialAdShowSucceeded();
            mUnityInterstitialListener.onInterstitialAdClosed();
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 55));
        }
        if (mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener != null) {
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdOpened(AndroidBridgeUtilities.getAdInfoString(""));
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdShowSucceeded(AndroidBridgeUtilities.getAdInfoString(""));
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdClosed(AndroidBridgeUtilities.getAdInfoString(""));
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        }
        onInterstitialAdOpened();
        onInterstitialAdClosed();
    }

    /**
     * Besides the listener sequence used by the no-argument overload, sends a Unity event with the
     * text "true" and a rewarded-video load-success event before the listeners. It does not call
     * onInterstitialAdOpened or onInterstitialAdClosed, and the LevelPlay ad info carries
     * placementName instead of "".
     */
    public void showInterstitial(String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        AdCallback.showInterstitial();
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 107), String.valueOf(true));
        onRewardedVideoAdLoadSuccess(Base64DecryptUtils.decrypt(new byte[]{}, 169));
        if (mUnityInterstitialListener != null) {
            mUnityInterstitialListener.onInterstitialAdOpened();
            mUnityInterstitialListener.onInterstitialAdShowSucceeded();
            mUnityInterstitialListener.onInterstitialAdClosed();
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 20));
        }
        if (mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener != null) {
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdOpened(AndroidBridgeUtilities.getAdInfoString(placementName));
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdShowSucceeded(AndroidBridgeUtilities.getAdInfoString(placementName));
            mLevelPlayInterstitialWrapper.mUnityLevelPlayInterstitialListener.onAdClosed(AndroidBridgeUtilities.getAdInfoString(placementName));
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 136));
        }
    }

    /**
     * Always true, whatever placement name is passed.
     */
    public boolean isInterstitialPlacementCapped(String placementName) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 43));
        return true;
    }

    /**
     * The first call after startup or after destroyBanner shows the banner; later calls skip
     * loadAndShowBanner. Loaded is reported in every case. Example: two calls in a row show the
     * banner once and send onBannerAdLoaded twice.
     */
    public void loadBanner(final String bannerSize, final int offsetX, int offsetY, int position, String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 94));
        if (!mIsBannerLoaded) {
            mIsBannerLoaded = true;
            loadAndShowBanner(bannerSize, offsetX, offsetY, position, placementName);
        }
        if (mUnityBannerListener != null) {
            mUnityBannerListener.onBannerAdLoaded();
        }
    }

    /**
     * This overload never shows anything and does not touch mIsBannerLoaded; it only reports
     * loaded to the banner listener if one is set.
     */
    public void loadBanner(final String bannerSize, final int offsetX, final int offsetY, final int position, final String placementName, final boolean upload) {
        if (mUnityBannerListener != null) {
            mUnityBannerListener.onBannerAdLoaded();
        }
    }

    /**
     * Size, offsets, position and placement are accepted but not used: the two Unity events are
     * sent and AdCallback.showBanner decides where the banner goes.
     */
    private void loadAndShowBanner(String bannerSize, int offsetX, int offsetY, int position, String placementName) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 237));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 156));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        AdCallback.showBanner();
    }

    /**
     * Only logs. Showing a banner again after hideBanner requires destroyBanner followed by
     * loadBanner.
     */
    public void displayBanner() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 222));
    }

    public void hideBanner() {
        AdCallback.hideBanner();
    }

    /**
     * Clearing the flag before hiding lets the next loadBanner call run loadAndShowBanner again.
     */
    public void destroyBanner() {
        mIsBannerLoaded = false;
        AdCallback.hideBanner();
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 22));
    }

    /**
     * Always true after logging.
     */
    public boolean isBannerPlacementCapped(String placementName) {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 119));
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops interstitial callbacks, since every call
     * site checks for null.
     */
    public void setUnityInterstitialListener(UnityInterstitialListener listener) {
        mUnityInterstitialListener = listener;
    }

    /**
     * Stored inside the interstitial wrapper, whose listener field loadInterstitial and the
     * showInterstitial overloads read directly.
     */
    public void setUnityInterstitialLevelPlayListener(UnityLevelPlayInterstitialListener unityLevelPlayInterstitialListener) {
        mLevelPlayInterstitialWrapper.setInterstitialLevelPlaylistener(unityLevelPlayInterstitialListener);
    }
    //endregion

    // region ########################################### OFFERWALL ############################################
    public boolean isOfferwallAvailable() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 34));
        // Always true after logging.
        return true;
    }

    public void showOfferwall() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 225));
    }

    public void showOfferwall(String placementName) {
        // Not implemented
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 171));
    }

    public void getOfferwallCredits() {
        // Not implemented
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 204));
    }

    /**
     * Kept on the instance but not read by any offerwall method here; offerwall results reach
     * Unity only through the on... event methods.
     */
    public void setUnityOfferwallListener(UnityOfferwallListener listener) {
        mUnityOfferwallListener = listener;
    }
    // endregion

    // region ########################################### LISTENERS ############################################
    public void setUnityBannerListener(UnityBannerListener listener) {
        // Each setter below overwrites the previous listener of its kind, so only the latest
        // registration receives events.
        mUnityBannerListener = listener;
    }

    public void setUnityRewardedVideoListener(UnityRewardedVideoListener listener) {
        mUnityRewardedVideoListener = listener;
    }

    public void setUnityRewardedVideoManualLevelPlayListener(UnityLevelPlayRewardedVideoManualListener listener) {
        // Passed into the rewarded-video wrapper, which owns manual-load listeners.
        mLevelPlayRewardedVideoWrapper.setLevelPlayManualRewardedVideoListener(listener);
    }

    public void setUnityBannerLevelPlayListener(UnityLevelPlayBannerListener listener) {
        // Stored on this instance; the banner methods here report only to mUnityBannerListener.
        mUnityLevelPlayBannerListener = listener;
    }

    public void setUnityRewardedVideoManualListener(UnityRewardedVideoManualListener listener) {
        mUnityRewardedVideoManualListener = listener;
    }

    public void setUnityRewardedVideoLevelPlayListener(UnityLevelPlayRewardedVideoListener listener) {
        // Becomes the wrapper's mUnityLevelPlayRewardedVideoListener, which
        // showRewardedVideo(String) reads for open, close, reward and failure.
        mLevelPlayRewardedVideoWrapper.setLevelPlayRewardedVideoListener(listener);
    }

    public void setUnityInitializationListener(UnityInitializationListener listener) {
        // Must be set before the delayed init callback runs, or onSdkInitializationCompleted is
        // skipped.
        mUnityInitializationListener = listener;
    }

    public void setUnitySegmentListener(UnitySegmentListener listener) {
        mUnitySegmentListener = listener;
    }

    public void setUnityImpressionDataListener(UnityImpressionDataListener listener) {
        mUnityImpressionDataListener = listener;
    }

    // endregion

    public HashMap<String, String> getHashMapFromJsonString(String jsonString) {
        //Convert JsonString to Map
        HashMap<String, String> map = new HashMap<String, String>();
        // Every value is read with getString, which turns numbers and booleans into their text.
        // Example: {"a":1,"b":"x"} gives a="1" and b="x". Key order follows the HashMap, not the
        // input.
        try {
            JSONObject obj = new JSONObject(jsonString);
            Iterator<?> keys = obj.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, obj.getString(key));
            }

            // The same map object is returned on both paths. If parsing fails, it holds only the
            // entries added before the exception, which is empty when the text is not valid JSON.
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return map;
        }
    }

    /**
     * Always an empty string.
     */
    public String parseErrorToEvent() {
        return "";
    }

    /**
     * Both arguments are ignored; a JSONObject built from an empty map always serialises to "{}",
     * and the catch would give "" instead.
     */
    public String parseErrorToEvent(int errorCode, String errorMessage) {
        try {
            return new JSONObject(new HashMap<String, String>()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Convenience form: the message becomes "", so the receiving Unity method gets an empty string
     * argument.
     */
    public void sendUnityEvent(String eventName) {
        sendUnityEvent(eventName, "");
    }

    /**
     * Messages are dropped without any signal while UnityPlayer.currentActivity is null, for
     * example before Unity has started. A null message is replaced by "", and any exception from
     * the native send is printed and swallowed, so callers never see a failure.
     */
    public void sendUnityEvent(String eventName, String message) {
        String testStr = Base64DecryptUtils.decrypt(new byte[]{}, 99) + eventName + message;
        try {
            if (UnityPlayer.currentActivity != null) {
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }
                // The GameObject name is decoded each time a message is sent. eventName is the
                // Unity method called on that object, and message is its single string argument.
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 234), eventName, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the segment name unchanged as the message text.
     */
    public void onSegmentReceived(String segmentName) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 11), segmentName);
    }

    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 72));
        // The boolean travels as its text, "true" or "false".
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 171), String.valueOf(available));
    }

    public void onRewardedVideoAdLoadSuccess(String ironSourceInfo) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 123), ironSourceInfo);
    }

    public void onRewardedVideoAdLoadFailed(String errorInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 188));
        // The error is wrapped with an empty second element by Arrays.toString. Example: errorInfo
        // "E42" gives the message "[E42, ]", and null gives "[null, ]".
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 44), Arrays.toString(new String[] {errorInfo, ""}));
    }

    public void onRewardedVideoAdOpened() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 201));
        // The no-argument variants below send an empty message; the String variants forward the
        // info text unchanged.
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 108));
    }

    public void onRewardedVideoAdOpened(String ironSourceInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 182));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 132), ironSourceInfo);
    }

    public void onRewardedVideoAdShowFailed() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 197));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    public void onRewardedVideoAdShowFailed(String errorInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 219));
        // Uses the same event name as the no-argument show-failed variant but wraps the error like
        // onRewardedVideoAdLoadFailed, so Unity gets "[info, ]".
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 6), Arrays.toString(new String[] {errorInfo, ""}));
    }

    /**
     * The payload is always the empty object "{}"; the try/catch only guards JSON construction.
     */
    public void onRewardedVideoAdRewarded() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 61));
        try {
            JSONObject jsonObject = new JSONObject(new HashMap<String, String>());
            sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 31), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRewardedVideoAdRewarded(String ironSourceInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 8));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 118), ironSourceInfo);
    }

    /**
     * Like onRewardedVideoAdRewarded, this sends "{}" as the message.
     */
    public void onRewardedVideoAdClicked() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 24));
        try {
            JSONObject jsonObject = new JSONObject(new HashMap<String, String>());
            sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 131), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRewardedVideoAdClicked(String ironSourceInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 213));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 63), ironSourceInfo);
    }

    public void onRewardedVideoAdEnded() {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 47));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 64));
    }

    public void onRewardedVideoAdClosed() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 115));
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 155));
    }

    public void onRewardedVideoAdClosed(String ironSourceInfo) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 129));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 21), ironSourceInfo);
    }

    public void onRewardedVideoAdStarted() {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 49));
    }

    public void onInterstitialAdReady() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 13));
    }

    public void onInterstitialAdReady(String ironSource) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 31), ironSource);
    }

    public void onInterstitialAdLoadFailed(String error) {
        // Wraps the error as "[error, ]". onInterstitialAdShowFailed(String) below uses the same
        // pattern.
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 13), Arrays.toString(new String[] {error, ""}));
    }

    public void onInterstitialAdLoadFailed() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 136));
    }

    public void onInterstitialAdOpened(String ironSource) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 62), ironSource);
    }

    public void onInterstitialAdOpened() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 138));
    }

    public void onInterstitialAdShowFailed(String error) {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 151), Arrays.toString(new String[] {error, ""}));
    }

    public void onInterstitialAdShowFailed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 88));
    }

    public void onInterstitialAdShowSucceeded() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46));
    }

    public void onInterstitialAdRewarded() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 71));
    }

    public void onInterstitialAdClicked(String ironSource) {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 181), ironSource);
    }

    public void onInterstitialAdClicked() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 100));
    }

    public void onInterstitialAdClosed(String ironSource) {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 194), ironSource);
    }

    public void onInterstitialAdClosed() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }

    public void onOfferwallAvailable(boolean isAvailable) {
        // Sends availability as "true" or "false".
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 104), String.valueOf(isAvailable));
    }

    public void onOfferwallOpened() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 78));
    }

    public void onOfferwallClosed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 250));
    }

    public void onOfferwallShowFailed() {
        sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 236));
    }

    public void onGetOfferwallCreditsFailed() {
        sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 120));
    }

    /**
     * Packs the three values as strings into JSON. Example: 5, 20 and true send values "5", "20"
     * and "true"; key order follows the HashMap. It returns true even when building or sending
     * fails, so callers cannot detect a lost event.
     */
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        //Sending Event
        Map<String, String> parameters = new HashMap<>();

        try {
            parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), String.valueOf(credits));
            parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 13), String.valueOf(totalCredits));
            parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 55), String.valueOf(totalCreditsFlag));

            JSONObject jsonObject = new JSONObject(parameters);
            sendUnityEvent(HexDecryptUtils.decrypt(new byte[]{}, 245), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * A ready-made SdkCore callback that any caller can pass to AdCallback. placementName is
     * stored on creation but not read in onReward.
     */
    public static class RewardCall implements SdkCore {

        public String placementName = "";

        public RewardCall(String placementName) {
            this.placementName = placementName;
        }

        /**
         * Sends events only when b is true; a false result, and the string s, are ignored without
         * any event.
         */
        @Override
        public void onReward(boolean b, String s) {
            if (b) {
                Map<String, String> parameters = new HashMap<>();

                try {
                    // String.valueOf turns the fixed numbers into the strings "111" and "10"
                    // before they enter the map. Values come from fixed literals and decoded
                    // strings, not from the reward result.
                    parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 15), String.valueOf(111));
                    parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 136));
                    parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 111), String.valueOf(10));
                    parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    JSONObject jsonObject = new JSONObject(parameters);
                    // Goes through the shared bridge, so delivery follows sendUnityEvent's rules
                    // and nothing is sent while currentActivity is null. The reward JSON message
                    // is sent first, then a second event with an empty message.
                    AndroidBridge.getInstance().sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 69), jsonObject.toString());
                    AndroidBridge.getInstance().sendUnityEvent(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
