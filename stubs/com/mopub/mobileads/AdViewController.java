// Stand-in for the MoPub SDK 5.14-5.17: AdViewController, which requests and shows the ads of one
// MoPubView. Its package-private methods are the ones MoPubAdDefaultsKt.kt calls: pauseRefresh()
// and resumeRefresh(), setLocalExtras()/getLocalExtras(), setRequestedAdSize(), and loadFailUrl()
// to try the next fail-over URL. There is no inventory: every request ends in NO_FILL, reported to
// the view on the main thread.
package com.mopub.mobileads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

public class AdViewController {
    private final MoPubView moPubView;
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Map<String, Object> localExtras = new TreeMap<>();
    private MoPubView.MoPubAdSize requestedAdSize;
    private boolean autoRefreshPaused;
    private View adContentView;

    AdViewController(MoPubView moPubView) {
        this.moPubView = moPubView;
    }

    /** Size of the ad on screen; 0 while none is shown. */
    public int getAdWidth() {
        return adContentView == null ? 0 : adContentView.getWidth();
    }

    public int getAdHeight() {
        return adContentView == null ? 0 : adContentView.getHeight();
    }

    public void setAdContentView(View view) {
        adContentView = view;
        moPubView.removeAllViews();
        moPubView.addView(view);
    }

    void pauseRefresh() {
        autoRefreshPaused = true;
    }

    void resumeRefresh() {
        autoRefreshPaused = false;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUserDataKeywords() {
        return userDataKeywords;
    }

    public void setUserDataKeywords(String userDataKeywords) {
        this.userDataKeywords = userDataKeywords;
    }

    /** The SDK reads no location here. */
    public Location getLocation() {
        return null;
    }

    void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = new TreeMap<>(localExtras);
    }

    Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    void setRequestedAdSize(MoPubView.MoPubAdSize requestedAdSize) {
        this.requestedAdSize = requestedAdSize;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> loadFailUrl(MoPubErrorCode.NO_FILL));
    }

    /**
     * A failed request goes on to the response's fail-over URL; without a response there is none,
     * so the failure is reported to the view and false returned.
     */
    boolean loadFailUrl(MoPubErrorCode errorCode) {
        moPubView.adFailed(errorCode);
        return false;
    }
}
