package indi.shinado.piping.account

import android.app.Activity
import android.content.Intent

/**
 * A sign-in platform. The result of login() comes back through the listener given to init().
 */
abstract class AbsLogin {

    protected var activity: Activity? = null
    protected var listener: OnLoginResultListener? = null

    interface OnLoginResultListener {
        fun onSucceed(token: String?, userInfo: UserInfo?, from: String?)
        fun onFailed()
    }

    open fun init(activity: Activity, listener: OnLoginResultListener) {
        this.activity = activity
        this.listener = listener
    }

    abstract fun login()

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun destroy() {
        activity = null
        listener = null
    }
}
