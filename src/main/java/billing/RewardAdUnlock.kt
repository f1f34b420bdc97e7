package billing

import android.app.Activity
import android.widget.Toast
import com.iris.launcher.hack.R
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Unlocks by a watched rewarded video. The callback runs only when a video was watched to its
 * reward, with UNLOCKED.
 */
class RewardAdUnlock(private val activity: Activity, private val from: String,
                     private val preview: String = "", private val anonymous: Boolean = false) {

    fun start(callback: (IConfigBridge.Status) -> Unit) {
        Analytics.logEvent(activity, from, "reward_start")
        // No rewarded ad can be had yet, so nothing is unlocked.
        Analytics.logEvent(activity, from, "reward_not_available")
        Toast.makeText(activity, R.string.reward_not_available, Toast.LENGTH_LONG).show()
    }
}
