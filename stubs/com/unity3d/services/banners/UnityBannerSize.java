// Stand-in for Unity Ads SDK 3.7: banners.UnityBannerSize, a banner's width and height in dp.
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
