package popup.config

import app.analytics.RemoteConfigManager

/**
 * New-theme pop-ups are on when remote config holds a campaign list for them.
 */
object PopupConfig {
    /**
     * A blank string turns the pop-ups off; any non-blank content turns them on.
     */
    fun isEnabled(): Boolean =
            RemoteConfigManager.instance.getString2(RemoteConfigManager.use_popup_new_theme).isNotBlank()
}
