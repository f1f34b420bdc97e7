/*
 * Wraps Google sign-in as an AbsLogin. init builds a client that asks for the email, login opens
 * the sign-in screen under a private request code, and onActivityResult turns the returned account
 * into a UserInfo for the listener. init must run before login, because without a client there is
 * no sign-in intent and login reports a failure. destroy drops the client before the base class
 * cleans up.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.ss.common.Logger
import indi.shinado.piping.account.AbsLogin
import indi.shinado.piping.account.UserInfo
import java.util.Locale

object LoginProviders {

    /**
     * Google sign-in. Where no app handles the sign-in screen, or the sign-in ends without an
     * account, the login fails.
     */
    class PlatformLogin : AbsLogin() {

        /**
         * Tags the sign-in request, so onActivityResult can ignore results that belong to the
         * activity's other requests.
         */
        private val requestCode = 9001
        private var client: GoogleSignInClient? = null

        override fun init(activity: Activity, listener: OnLoginResultListener) {
            super.init(activity, listener)
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            client = GoogleSignIn.getClient(activity, options)
        }

        override fun login() {
            // With no activity, login returns without telling the listener anything.
            val a = activity ?: return
            val intent = client?.signInIntent
            if (intent == null || intent.resolveActivity(a.packageManager) == null) {
                Logger.d("PlatformLogin", "sign-in not available")
                listener?.onFailed()
                return
            }
            a.startActivityForResult(intent, requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != this.requestCode) return
            try {
                // getResult throws ApiException when the sign-in task failed, for example when the
                // user backs out, and that ends in the catch below.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                // Account fields that are missing become empty strings, the remaining fields are
                // zeros and empty strings, and the language is the device's current one.
                val userInfo = UserInfo(null,
                        account.id ?: "",
                        account.email ?: "",
                        account.displayName ?: "",
                        account.photoUrl?.toString() ?: "",
                        0, 0, "", "",
                        Locale.getDefault().language)
                listener?.onSucceed(account.idToken, userInfo, "Google")
            } catch (e: ApiException) {
                Logger.d("PlatformLogin", "sign-in failed: ${e.statusCode}")
                listener?.onFailed()
            }
        }

        override fun destroy() {
            client = null
            super.destroy()
        }
    }
}
