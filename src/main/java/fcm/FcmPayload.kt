package fcm

/**
 * Values of the "flag" extra that a push notification puts on the launch intent.
 */
object FcmPayload {
    const val flagUnlock = 1
    const val flagThemes3 = 3
    const val flagThemes7 = 7
    const val flagFreeTheme = 9
}
