// Stand-in for Unity Ads SDK 3.7: IUnityAdsLoadListener, the result of one UnityAds.load.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
