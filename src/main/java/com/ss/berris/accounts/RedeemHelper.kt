/*
 * Redeems a code in two server calls. A query first finds an unredeemed row with that code, then a
 * save flags that row as redeemed. Only a successful save stores the code locally, posts
 * ToggleState(true) and shows the success toast. One progress dialog covers both calls, and
 * release dismisses it however the redemption ends. An empty code, a missing row, a failed query
 * or a failed save each end in refuse.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.iris.launcher.hack.R
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.model.ToggleState
import com.ss.berris.saas.LCObject
import com.ss.berris.saas.LCQuery
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import org.greenrobot.eventbus.EventBus

/**
 * Redeems a code against the server's "RedeemCodes": a code the server holds and that nobody has
 * redeemed yet is marked as redeemed there, and only then kept on this device. Any other code is
 * refused.
 */
class RedeemHelper(private val activity: Activity) {

    /**
     * Shown while the server calls run, and null when no dialog is open.
     */
    private var dialog: ProgressDialog? = null

    fun redeem(code: String) {
        val trimmed = code.trim()
        // A code made only of whitespace is refused before any server call, and no dialog is shown
        // for it.
        if (trimmed.isEmpty()) {
            refuse()
            return
        }
        dialog = ProgressDialog.show(activity, activity.getString(R.string.loading), activity.getString(R.string.please_wait))
        val query = LCQuery()
        query.setName("RedeemCodes")
        query.equalTo("code", trimmed)
                .find(object : IFoundCallback {
                    override fun found(objects: List<ISObject>?) {
                        // Among rows with the same code, the first one not yet redeemed is used,
                        // so a code whose rows are all redeemed is treated like an unknown code.
                        val obj = objects?.firstOrNull { !it.getBoolean("redeemed") }
                        if (obj == null) {
                            refuse()
                        } else {
                            markRedeemed(obj.objectId, trimmed)
                        }
                    }

                    override fun onFailed() {
                        refuse()
                    }
                })
    }

    private fun markRedeemed(id: String, code: String) {
        val rObject = LCObject()
        rObject.setName("RedeemCodes")
        // The row's id ties this save to the row that the query found.
        rObject.setObjectId(id)
        rObject.put("redeemed", true)
        rObject.save(object : ISucceedCallback {
            override fun onSucceed(objectId: String?) {
                // The code is stored locally and ToggleState is posted only after the server has
                // accepted the change.
                release()
                PreferenceStore(activity).setRedeemCode(code)
                EventBus.getDefault().post(ToggleState(true))
                Toast.makeText(activity, R.string.redeem_succeed, Toast.LENGTH_LONG).show()
            }

            override fun onFail(error: String?) {
                refuse()
            }
        })
    }

    private fun refuse() {
        release()
        Toast.makeText(activity, R.string.redeem_invalid, Toast.LENGTH_LONG).show()
    }

    fun release() {
        // Dismissing can throw once the activity's window is gone; the error is only printed, and
        // the field is cleared either way.
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }
}
