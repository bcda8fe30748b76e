// Stand-in for the ad SDK's template reward video screen (ad.reward.RewardVideoAdActivityNew): the plain reward screen.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
