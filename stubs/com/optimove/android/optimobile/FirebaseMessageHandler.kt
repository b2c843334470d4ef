// Stand-in for the Optimove SDK's FCM handler (com.optimove.android.optimobile), which is not served here:
// a marketing push (data keys "title", "alert", "channel" and a JSON "data" object) is shown as a
// notification that opens the app.
package com.optimove.android.optimobile

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

object FirebaseMessageHandler {

    private const val DEFAULT_CHANNEL = "general"

    @JvmStatic
    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val push = PushMessage(
            title = data["title"] ?: remoteMessage.notification?.title,
            message = data["alert"] ?: data["message"] ?: remoteMessage.notification?.body,
            data = data["data"]?.let { runCatching { JSONObject(it) }.getOrNull() },
            channel = data["channel"] ?: DEFAULT_CHANNEL
        )
        if (push.title.isNullOrEmpty() && push.message.isNullOrEmpty()) return
        show(context, push)
    }

    private fun show(context: Context, push: PushMessage) {
        val channel = push.channel ?: DEFAULT_CHANNEL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentIntent = launch?.let {
            PendingIntent.getActivity(context, push.hashCode(), it, PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(push.title)
            .setContentText(push.message)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        NotificationManagerCompat.from(context).notify(push.hashCode(), notification)
    }
}
