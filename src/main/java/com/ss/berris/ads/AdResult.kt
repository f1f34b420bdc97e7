package com.ss.berris.ads

/**
 * What a request for an interstitial ends in.
 */
enum class AdResult {
    /** The ad was shown. */
    SUCCEED,

    /** The ad did not load or could not be shown. */
    FAILED,

    /** No ad may be shown now (InterstitialChecker), so none was asked for. */
    NOT_AVAILABLE
}
