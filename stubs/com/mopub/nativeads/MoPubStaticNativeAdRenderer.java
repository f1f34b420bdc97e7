// Stand-in for the MoPub SDK 5.16-5.17 (native-static): MoPubStaticNativeAdRenderer, which fills
// the views named by a ViewBinder with a static native ad's assets.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
