package com.ss.berris.flags

/**
 * Bits of the "flag" launch extra. The paywall bit sits above bits 0-3, which the push values
 * (fcm.FcmPayload: 1, 3, 7, 9) use.
 */
object LaunchFlags {
    /**
     * Equals 16; the push values 1, 3, 7 and 9 never set this bit.
     */
    fun paywallFlag() = 1 shl 4
}
