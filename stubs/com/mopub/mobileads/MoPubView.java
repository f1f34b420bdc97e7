// Stand-in for the MoPub SDK 5.16-5.17: MoPubView, a banner. There is no inventory: every load
// ends in onBannerFailed(NO_FILL), posted on the main thread by its AdViewController.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout implements MoPubAd {
    private final AdViewController adViewController = new AdViewController(this);
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_250;
    private BannerAdListener bannerAdListener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AdViewController getAdViewController() {
        return adViewController;
    }

    @Override
    public MoPubAdSize resolveAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adViewController.getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        adViewController.setAdUnitId(adUnitId);
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    public void loadAd() {
        adViewController.setRequestedAdSize(resolveAdSize());
        adViewController.loadAd();
    }

    void adFailed(MoPubErrorCode errorCode) {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerFailed(this, errorCode);
        }
    }

    /** No event reaches the listener afterwards. */
    public void destroy() {
        bannerAdListener = null;
        removeAllViews();
    }

    /**
     * Only HEIGHT_250 exists in this stub, so every banner here uses it, while the MoPub SDK's
     * MoPubAdSize also offers MATCH_VIEW and the 50, 90 and 280 heights.
     */
    public enum MoPubAdSize {
        HEIGHT_250
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
