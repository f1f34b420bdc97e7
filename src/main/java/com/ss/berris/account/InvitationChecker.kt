package com.ss.berris.account

import android.app.Activity
import com.ss.berris.saas.LCQuery
import com.ss.common.Logger
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject

/**
 * Counts the purchases made by users who installed through the user's invitation link: those whose
 * install referrer ("original") is "invitation_code=<code>".
 */
class InvitationChecker {

    /**
     * The callback gets whether the server answered, the invitation code checked and the count.
     */
    fun checkInvitation(activity: Activity, userInfo: UserInfo, callback: (Boolean, String, Int) -> Unit) {
        val code = userInfo.invitationCode
        // An empty code has no invitation link, so no query is sent and the callback gets false
        // and zero at once.
        if (code.isEmpty()) {
            callback(false, code, 0)
            return
        }
        val query = LCQuery()
        query.setName("Purchases")
        query.equalTo("original", "invitation_code=$code")
                .find(object : IFoundCallback {
                    override fun found(objects: List<ISObject>?) {
                        // A null result counts as zero purchases.
                        val count = objects?.size ?: 0
                        Logger.d("InvitationChecker", "$code -> $count")
                        // Once the activity is finishing the callback never runs, on success or on
                        // failure.
                        if (!activity.isFinishing) callback(true, code, count)
                    }

                    override fun onFailed() {
                        if (!activity.isFinishing) callback(false, code, 0)
                    }
                })
    }

    companion object {
        val checker = InvitationChecker()
    }
}
