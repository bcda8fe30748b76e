package adsdk.callback;

/**
 * Hears how a rewarded video ended: rewarded or not, and the placement it was shown for.
 */
public interface SdkCore {

    void onReward(boolean rewarded, String placement);
}
