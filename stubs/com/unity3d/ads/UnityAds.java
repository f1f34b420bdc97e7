// Stand-in for Unity Ads SDK 3.7: UnityAds, which loads and shows ads by placement id. There is no
// inventory: every load ends in onUnityAdsFailedToLoad(NO_FILL) and every show in
// onUnityAdsShowFailure(NOT_READY), posted on the main thread. The listeners added with addListener
// get the start and finish of shown ads, so none reaches them.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready"));
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    /** How a shown ad ended (none is ever shown here). */
    public enum UnityAdsShowCompletionState {
    }

    /** An SDK-wide error, reported to the added listeners (none occurs here). */
    public enum UnityAdsError {
    }

    /** How a shown ad ended, reported to the added listeners. */
    public enum FinishState {
        COMPLETED
    }
}
