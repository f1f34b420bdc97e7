// Stand-in for Facebook Audience Network SDK 6.x: NativeAd. There is no inventory: every load ends
// in onError with the no-fill error (1001), posted on the main thread, so the ad has no text assets
// (null) and the views registered for it never get an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private NativeAdListener adListener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    /**
     * Only keeps the view; the SDK also fills the media and icon views and makes the listed views
     * clickable.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView, List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, AdError.NO_FILL_MESSAGE));
            }
        });
    }

    /** No event reaches the listener afterwards. */
    public void destroy() {
        adListener = null;
        registeredView = null;
    }

    public static class NativeLoadAdConfigBuilder {
        private NativeAdListener adListener;

        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener adListener;

        private NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
