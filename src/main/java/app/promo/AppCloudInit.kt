/*
 * Initializes the AVOSCloud SDK with an app id and key, and isEnabled always reports the feature
 * as on.
 */
package app.promo

import android.content.Context
import com.avos.avoscloud.AVOSCloud

class AppCloudInit {

    companion object {
        fun isEnabled(): Boolean {
            return true
        }

        fun initialize(context: Context) {
            AVOSCloud.initialize(
                context,
                "YOUR_APP_ID",
                "YOUR_APP_KEY")
        }
    }
}
