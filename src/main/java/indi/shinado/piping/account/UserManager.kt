package indi.shinado.piping.account

import android.content.Context
import com.ss.common.Logger
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * The signed-in user of an app. This app's user is kept in its own preferences. Another app's
 * user (packageName of another app) is kept in that app's private storage, which the platform does
 * not let this app read, so none is found for it.
 */
class UserManager(private val context: Context, private val packageName: String) {

    constructor(context: Context) : this(context, context.packageName)

    private val isOwnApp = packageName == context.packageName

    private val prefs = context.getSharedPreferences("user_manager", Context.MODE_PRIVATE)

    fun getUser(): UserInfo? {
        if (!isOwnApp) {
            return null
        }
        val stored = prefs.getString("user", null) ?: return null
        return try {
            val json = JSONObject(stored)
            UserInfo(json.optString("id"),
                    json.optString("platformId"),
                    json.optString("email"),
                    json.optString("name"),
                    json.optString("profile"),
                    json.optInt("contributions"),
                    json.optInt("collections"),
                    json.optString("points"),
                    json.optString("invitationCode"),
                    json.optString("language")).apply {
                location = json.optString("location")
                phoneNumber = json.optString("phone")
                isVIPPremium = json.optBoolean("isVIP")
                isPremium = json.optBoolean("isPremium")
                configs = json.optString("configs")
                packageName = json.optString("packageName")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Keeps the user as this app's signed-in user and tells the app about it; the flag is the
     * launch flag of the login screen.
     */
    fun login(user: UserInfo, flag: Int = 0) {
        Logger.d("UserManager", "login ${user.id}, flag: $flag")
        val json = JSONObject()
                .put("id", user.id ?: "")
                .put("platformId", user.platformId)
                .put("email", user.email)
                .put("name", user.nickName)
                .put("profile", user.profilePic)
                .put("contributions", user.contributions)
                .put("collections", user.collections)
                .put("points", user.points)
                .put("invitationCode", user.invitationCode)
                .put("language", user.language)
                .put("location", user.location)
                .put("phone", user.phoneNumber)
                .put("isVIP", user.isVIPPremium)
                .put("isPremium", user.isPremium)
                .put("configs", user.configs)
                .put("packageName", user.packageName.ifEmpty { context.packageName })
        prefs.edit().putString("user", json.toString()).apply()
        EventBus.getDefault().post(UserLoginEvent(user))
    }
}
