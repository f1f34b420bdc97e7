package billing

import android.content.Context

/**
 * Billing events, sent through the app's analytics as an event with one value.
 */
object Analytics {

    fun logEvent(context: Context, event: String, value: String) {
        // Each billing event goes to the app's analytics as one event name with one value.
        com.ss.berris.analytics.Analytics.logEventWithValue(context, event, value)
    }

    /** A purchase attempt that did not end in premium, by the way it was followed up. */
    fun logAttempt(context: Context, value: String) {
        // All attempts share one event name; only the value tells them apart.
        logEvent(context, "purchase_attempt", value)
    }
}
