package indi.shinado.piping.bridge

import android.content.Intent
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback

/**
 * What the launcher offers its configuration parts.
 */
interface IConfigBridge {

    /** How an unlock offer ended: nothing came of it, the user went to earn points, or it unlocked. */
    enum class Status {
        NONE, GO_EARN_POINTS, UNLOCKED
    }

    fun selectColorTemplate(fromWhere: String)

    fun rateUs(c: (success: Boolean) -> Unit)

    fun redeem(code: String)

    fun requestPermission(permissions: Array<String>?, callback: PermissionCallback?)

    fun requestResult(intent: Intent, callback: ResultCallback)

    fun showFreeMethodDialog(from: String, callback: ((Status) -> Unit))

    fun store()

    fun watchAdToUnlock(from: String, preview: String, anonymous: Boolean, then: (Status) -> Unit)

    fun displayThemes(from: String)
}
