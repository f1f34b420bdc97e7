// Stand-in for Facebook Audience Network SDK 6.x: AdSize, the size of a banner.
package com.facebook.ads;

public class AdSize {
    /** Full width, 90 dp high. */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
