// Stand-in for the MoPub SDK 5.16-5.17 (native-static): NativeAd, a loaded native ad (none is ever
// served here).
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private MoPubNativeEventListener eventListener;

    private NativeAd() {
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void destroy() {
        eventListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
