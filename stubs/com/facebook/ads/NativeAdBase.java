// Stand-in for Facebook Audience Network SDK 6.x: NativeAdBase, the common type of native ads.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
}
