/*
 * Extension functions that forward ad-view operations from a MoPubAd to its ad view controller.
 * When getAdViewController() returns null, every setter does nothing and every getter falls back:
 * 0 for width and height, null for unit id, keywords and location, an empty map for local extras
 * and false for loadFailUrl. Only getUserDataKeywords checks consent before reading.
 */
package com.mopub.mobileads

import android.location.Location
import android.view.View

import com.mopub.common.MoPub

import java.util.TreeMap

internal fun MoPubAd.getAdWidth() = getAdViewController()?.adWidth ?: 0

internal fun MoPubAd.getAdHeight() = getAdViewController()?.adHeight ?: 0

internal fun MoPubAd.setAdContentView(view: View) {
    getAdViewController()?.setAdContentView(view)
}

internal fun MoPubAd.pauseAutoRefresh() {
    getAdViewController()?.pauseRefresh()
}

internal fun MoPubAd.resumeAutoRefresh() {
    getAdViewController()?.resumeRefresh()
}

internal fun MoPubAd.getAdUnitId() = getAdViewController()?.adUnitId

internal fun MoPubAd.setAdUnitId(adUnitId: String) {
    getAdViewController()?.setAdUnitId(adUnitId)
}

internal fun MoPubAd.setKeywords(keywords: String?) {
    getAdViewController()?.setKeywords(keywords)
}

internal fun MoPubAd.getKeywords() = getAdViewController()?.keywords

internal fun MoPubAd.setUserDataKeywords(userDataKeywords: String?) {
    getAdViewController()?.setUserDataKeywords(userDataKeywords)
}

/**
 * Returns null whenever personal information may not be collected, even if keywords were stored
 * earlier; the setter above stores them without this check.
 */
internal fun MoPubAd.getUserDataKeywords() : String? = if (MoPub.canCollectPersonalInformation()) {
    getAdViewController()?.userDataKeywords
} else {
    null
}

internal fun MoPubAd.getLocation(): Location? = getAdViewController()?.location

internal fun MoPubAd.setLocalExtras(localExtras: Map<String, Any>) {
    getAdViewController()?.setLocalExtras(localExtras)
}

/**
 * With no controller this hands back a fresh empty TreeMap, so callers never get null, but
 * anything they put into it is not kept.
 */
internal fun MoPubAd.getLocalExtras() = getAdViewController()?.getLocalExtras() ?: TreeMap<String, Any>()

internal fun MoPubAd.loadAd() {
    val adViewController = getAdViewController()
    if (adViewController != null) {
        // The size from resolveAdSize() is set first so it is in place when the controller's
        // loadAd runs; with no controller neither step happens.
        adViewController.setRequestedAdSize(resolveAdSize())
        adViewController.loadAd()
    }
}

internal fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode) = getAdViewController()?.loadFailUrl(errorCode) ?: false
