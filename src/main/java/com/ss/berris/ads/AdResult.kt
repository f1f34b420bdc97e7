package com.ss.berris.ads

import com.ss.common.ads.AdAgent

/**
 * What an interstitial request ends in: SUCCEED when the ad was shown, NOT_AVAILABLE when no ad
 * may be shown now (InterstitialChecker); otherwise the failure code of AdAgent.show.
 */
object AdResult {
    val SUCCEED = AdAgent.SUCCESS
    val NOT_AVAILABLE = -3
}
