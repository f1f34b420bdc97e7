// Stand-in for Facebook Audience Network SDK 6.x: NativeAdListener, the events of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
