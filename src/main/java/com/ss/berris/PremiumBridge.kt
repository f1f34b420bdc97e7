package com.ss.berris

/**
 * What the launcher offers its parts about premium.
 */
interface PremiumBridge {

    /** How a premium offer ended. */
    enum class Status {
        PURCHASED, CANCELLED, FAILED
    }

    fun isProUser(): Boolean

    fun isPremiumUser(): Boolean

    /**
     * The callback gets how the offer ended: purchased, cancelled or failed.
     */
    fun showPremium(anonymous: Boolean, from: String, callback: ((Status) -> Unit))
}
