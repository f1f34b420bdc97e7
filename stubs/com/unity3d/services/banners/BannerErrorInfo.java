// Stand-in for Unity Ads SDK 3.7: banners.BannerErrorInfo, why a banner did not load.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorMessage;

    BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
