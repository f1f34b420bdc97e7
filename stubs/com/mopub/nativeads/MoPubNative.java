// Stand-in for the MoPub SDK 5.16-5.17 (native-static): MoPubNative, which requests native ads for
// one ad unit. There is no inventory: every request ends in onNativeFail(NETWORK_NO_FILL), posted
// on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer adRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.adRenderer = renderer;
    }

    /**
     * The ad unit id and the request parameters are ignored here.
     */
    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
