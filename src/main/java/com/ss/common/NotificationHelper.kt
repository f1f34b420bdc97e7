/*
 * Hands out notification builders that post on one fixed channel per app. On API 26 and later,
 * createNotification first makes sure the channel exists through createChannel and then ties the
 * builder to it. On older versions it returns a builder with no channel.
 */
package com.ss.common

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationHelper {
    companion object {
        @TargetApi(Build.VERSION_CODES.O)
        private fun createChannel(context: Context, channelId: String, importance: Int) {
            val name = context.getString(RString.app_name)
            val description = context.getString(RString.notifications_channel_description)
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is left untouched, so repeated calls create it only once and
            // never change its name, description or importance.
            if (mNotificationManager.getNotificationChannel(channelId) == null) {
                val mChannel = NotificationChannel(channelId, name, importance)
                // Configure the notification channel.
                mChannel.description = description
                mNotificationManager.createNotificationChannel(mChannel)
            }
        }

        fun createNotification(context: Context): NotificationCompat.Builder {
            var builder: NotificationCompat.Builder
            // The id is derived from the package name; for example, package a.b gives
            // a.b.NOTIFICATION_MPLUS.
            val channelId = "${context.packageName}.NOTIFICATION_MPLUS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, channelId, NotificationManager.IMPORTANCE_HIGH)
                builder = NotificationCompat.Builder(context, channelId)
            } else {
                builder = NotificationCompat.Builder(context)
            }
            return builder
        }
    }
}
