/*
 * Shows a share menu in which each child view carries a target key as its tag. A click sends the
 * text, or the text and bitmap from a content provider, through ShareHelper to the app mapped to
 * that key. Each mapped value is a package name and an activity class joined by a semicolon, which
 * ShareHelper splits. The showing flag stops a second show call from opening another dialog until
 * the first is dismissed.
 */
package com.ss.common.social.share

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ss.common.RId
import com.ss.common.RLayout
import com.ss.common.RString
import com.ss.common.RStyle

class ShareDialog(private val context: Context, private val shareText: String) {

    companion object {
        private val whatsappTarget = "com.whatsapp;com.whatsapp.ContactPicker"
        private val shareTargets = mapOf(
                "facebook" to "com.facebook.katana;com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                "whatsapp" to whatsappTarget,
                "instagram" to "com.instagram.android;com.instagram.share.handleractivity.ShareHandlerActivity",
                "wechat" to "com.tencent.mm;com.tencent.mm.ui.tools.ShareImgUI",
                "wc_tl" to "com.tencent.mm;com.tencent.mm.ui.tools.ShareToTimeLineUI",
                "qq" to "com.tencent.mobileqq;com.tencent.mobileqq.activity.JumpActivity",
                "twitter" to "com.twitter.android;com.twitter.composer.ComposerActivity")

        fun getWhatsappTarget(): String = whatsappTarget

        fun getTargets(): Map<String, String> {
            return shareTargets
        }
    }

    private var listener: OnShareListener? = null
    private var showing: Boolean = false
    private var bitmap: Bitmap? = null
    private var contentProvider: ShareContentProvider? = null
    private var preferNativeShare  = true

    interface OnShareListener {
        fun onShared(target: String)
    }

    interface ShareContentProvider {
        fun getText(key: String): String
        fun getBitmap(key: String): Bitmap
    }

    private fun appendSourceParam(url: String, src: String): String {
        var url = url
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (!url.contains("?")) {
                url += "?source=$src"
            } else {
                url += "&source=$src"
            }
        }
        return url
    }

    fun show() {
        if (showing) {
            return
        }

        showing = true
        showDialog()
    }

    private fun showDialog() {
        val dialog = Dialog(context, RStyle.MGDialog)
        dialog.setCanceledOnTouchOutside(true)
        // Resetting the flag on dismiss is what lets show open the dialog again.
        dialog.setOnDismissListener { dialog1 -> showing = false }
        dialog.setContentView(RLayout.menu_share)

        val onClickListener = View.OnClickListener({ v ->

            val target = v.tag as String
            // A tag that is not in the map gives null, and ShareHelper then launches the send
            // intent with no fixed component.
            val classz = getTargets()[target]
            var outcome: Boolean
            if (contentProvider != null) {
                val text = appendSourceParam(contentProvider!!.getText(target), target)
                val bitmap = contentProvider!!.getBitmap(target)
                outcome = ShareHelper.shareContent(context, classz, text, bitmap,preferNativeShare)
            } else {
                outcome = ShareHelper.shareContent(context, classz, appendSourceParam(shareText, target), bitmap,preferNativeShare)
            }
            // The listener is told of the chosen target whether or not the share started.
            listener?.onShared(target)
            // On failure the dialog stays open and a toast reports the app as not installed, so
            // another target can be picked.
            if (outcome) {
                dialog.dismiss()
            } else {
                Toast.makeText(context, RString.app_not_installed, Toast.LENGTH_SHORT).show()
            }

        })
        // With a bitmap, the preview shows the image and hides the text; otherwise it shows
        // shareText.
        if (bitmap != null) {
            dialog.findViewById<ImageView>(RId.share_image).setImageBitmap(bitmap)
            dialog.findViewById<TextView>(RId.share_text).visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(RId.share_text).visibility = View.VISIBLE
            dialog.findViewById<TextView>(RId.share_text).text = shareText
        }
        val group = dialog.findViewById<ViewGroup>(RId.share_group)
        val size = group.childCount
        for (i in 0 until size) {
            group.getChildAt(i).setOnClickListener(onClickListener)
        }
        dialog.show()
    }
}
