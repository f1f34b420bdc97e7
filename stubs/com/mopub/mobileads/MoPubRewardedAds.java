// Stand-in for the MoPub SDK 5.16-5.17: MoPubRewardedAds, rewarded ads by ad unit id through one
// process-wide listener. There is no inventory: every load ends in onRewardedAdLoadFailure(NO_FILL)
// and every show in onRewardedAdShowError(AD_NOT_AVAILABLE), posted on the main thread.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public class MoPubRewardedAds {
    private static MoPubRewardedAdListener rewardedAdListener;

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        rewardedAdListener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public static void showRewardedAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardedAdListener != null) {
                rewardedAdListener.onRewardedAdShowError(adUnitId, MoPubErrorCode.AD_NOT_AVAILABLE);
            }
        });
    }
}
