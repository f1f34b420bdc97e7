package indi.shinado.piping.account

import android.content.Context
import com.ss.berris.impl.AppInfoUtils
import org.json.JSONObject

/**
 * A signed-in user as the server keeps it. Points are kept per app, as a JSON object from package
 * name to points, e.g. {"com.example.app": 120}.
 */
class UserInfo(var id: String?,
               val platformId: String,
               val email: String,
               val nickName: String,
               val profilePic: String,
               val contributions: Int,
               val collections: Int,
               var points: String,
               var invitationCode: String,
               val language: String) {

    var location: String = AppInfoUtils.getCountry()
    var phoneNumber: String = ""
    var isVIPPremium: Boolean = false
    var isPremium: Boolean = false
    var configs: String = ""

    /** The app this user was signed in to. */
    var packageName: String = ""

    private fun pointsJson(): JSONObject = try {
        JSONObject(points)
    } catch (e: Exception) {
        JSONObject()
    }

    /** The points this user has in the given app. */
    fun getPoints(context: Context): Int = pointsJson().optInt(context.packageName, 0)

    fun putPoints(context: Context, value: Int) {
        points = pointsJson().put(context.packageName, value).toString()
    }
}
