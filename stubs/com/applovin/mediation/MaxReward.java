// Stand-in for AppLovin MAX SDK 9.x: MaxReward, the reward of a watched rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
