package indi.shinado.piping.pipes.system

import com.ss.aris.open.pipes.entity.Pipe

/**
 * An app was installed (flag FLAG_ADDED) or removed (FLAG_REMOVED).
 */
class AppInstallChangeEvent(val app: Pipe, val flag: Int) {
    /**
     * The flag holds one of these two values; other values match neither.
     */
    companion object {
        const val FLAG_REMOVED = 1
        const val FLAG_ADDED = 2
    }
}
