// Stand-in for the MoPub SDK 5.16-5.17: MoPubReward, the reward of a completed rewarded ad (none
// is ever granted here).
package com.mopub.common;

public class MoPubReward {
    private MoPubReward() {
    }
}
