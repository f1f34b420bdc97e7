package indi.shinado.piping.config

/**
 * Asks the launcher to restart; action and extraValues travel with the relaunch intent.
 */
class RestartEvent(val action: Int = 0, val extraValues: String? = null) {
    companion object {
        const val ACTION_APPLY_THEME = 1
        const val TUTORIAL = 2
    }
}
