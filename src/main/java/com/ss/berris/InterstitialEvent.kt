package com.ss.berris

/** Asks the launcher for an interstitial ad. */
class InterstitialEvent(val limit: Int, val from: String, val afterPurchase: Boolean = false)
