// Stand-in for Facebook Audience Network SDK 6.x: InterstitialAd. There is no inventory: every
// load ends in onError with the no-fill error (1001), posted on the main thread, and nothing is
// ever loaded to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, AdError.NO_FILL_MESSAGE));
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Returns whether the ad was shown; nothing is loaded, so it is not. */
    public boolean show() {
        return false;
    }

    /** No event reaches the listener afterwards. */
    public void destroy() {
        adListener = null;
    }

    public static class InterstitialLoadConfigBuilder {
        private InterstitialAdListener adListener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener adListener;

        private InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
