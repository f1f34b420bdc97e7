package app.debug

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ss.berris.impl.AppInfoUtils

/**
 * Tells whether the app runs as a debug build.
 */
class DebugGate {

    fun isDebug(): Boolean = AppInfoUtils.isDebugEnabled()

    companion object {
        val instance = DebugGate()

        /**
         * A build whose manifest marks it debuggable counts as a debug build.
         */
        fun checkContext(context: Context) {
            // FLAG_DEBUGGABLE is one bit of flags, so it is masked out; a build without it leaves
            // debugForced as it was.
            if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                AppInfoUtils.debugForced = true
            }
        }
    }
}
