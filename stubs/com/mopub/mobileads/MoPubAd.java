// Stand-in for the MoPub SDK 5.14-5.17: MoPubAd, an inline ad driven by an AdViewController. The
// SDK's default methods of this interface are the extension functions of MoPubAdDefaultsKt.kt.
package com.mopub.mobileads;

public interface MoPubAd {
    AdViewController getAdViewController();

    /** The size the next request asks for. */
    MoPubView.MoPubAdSize resolveAdSize();
}
