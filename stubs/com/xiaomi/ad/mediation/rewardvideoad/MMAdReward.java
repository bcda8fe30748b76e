// Stand-in for the mediation ad SDK's reward: what a watched reward video grants.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
