package indi.shinado.piping.abstraction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ss.berris.terminal.TerminalActivity

/**
 * Opens the terminal screen with a built-in fragment type (1 settings, 2 theme store) and theme flags.
 */
object TerminalHelper {

    fun go(activity: Activity, type: Int, theme: Int) = go(activity, null, type, null, theme)

    fun go(activity: Activity, title: String?, type: Int, data: Bundle?, theme: Int) {
        val intent = Intent(activity, TerminalActivity::class.java)
                .putExtra("fragment", type.toString())
                .putExtra("theme", theme)
        if (data != null) intent.putExtras(data)
        activity.startActivity(intent)
    }
}
