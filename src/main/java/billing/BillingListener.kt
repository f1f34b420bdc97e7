package billing

/**
 * onSetupFinished comes once per manager; later successful reconnects arrive as
 * onStatusChanged(true).
 */
interface BillingListener {
    /** The first connection to the store is ready. */
    fun onSetupFinished()

    /** The connection was lost (false) or came back (true). */
    fun onStatusChanged(success: Boolean)
}
