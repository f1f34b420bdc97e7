// Stand-in for Facebook Audience Network SDK 6.x: InterstitialAdListener, the events of an
// interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
