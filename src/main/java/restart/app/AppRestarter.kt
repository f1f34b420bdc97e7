package restart.app

import android.content.Context
import android.content.Intent

object AppRestarter {
    /**
     * Starts the app's launch screen on a fresh task, clearing the running one.
     */
    fun restart(context: Context) {
        // A package with no launch activity has nothing to restart, so this returns without
        // acting.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the old screens.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
