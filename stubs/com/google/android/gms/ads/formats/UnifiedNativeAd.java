// Stand-in for Google Mobile Ads SDK (old API): formats.UnifiedNativeAd, a loaded native ad and its
// assets. No ad is ever served here, so no instance is made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract NativeAd.Image getIcon();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract String getAdvertiser();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
