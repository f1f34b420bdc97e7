/*
 * Starts an ACTION_SEND intent that carries text, plus a PNG when an image is given. The intent is
 * either aimed at a specific activity or left for the system to resolve. Returns true once
 * startActivity returns, and false on any exception, such as a failed file write or no activity to
 * handle the intent.
 */
package com.ss.common.social.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object ShareHelper {

    fun shareContent(context: Context, target: String?, shareText: String, shareImage: Bitmap?,preferNativeShare: Boolean): Boolean {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            if (shareImage != null) {
                // The image is written to a uniquely named PNG in the cache directory and shared
                // through the FileProvider authority made of the package name plus .provider.
                val cachePath = File(context.cacheDir, UUID.randomUUID().toString() + ".png")
                val fos = FileOutputStream(cachePath)
                shareImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                cachePath.setReadable(true, false)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                val imageUri = FileProvider.getUriForFile(context, context.packageName + ".provider", cachePath)
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                shareIntent.type = "image/png"
            } else {
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            }

            // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an activity.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (target == null) {
                context.startActivity(shareIntent)
            } else {
                val pair = target.split(";")
                val packageName = pair[0]
                val className = pair[1]

                if (ShareDialog.getWhatsappTarget() == target && !preferNativeShare) {
                    context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("whatsapp://send?text=" + Uri.encode(shareText))))
                } else {
                    shareIntent.component = ComponentName(packageName, className)
                    context.startActivity(shareIntent)
                }
            }

            return true

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

}
