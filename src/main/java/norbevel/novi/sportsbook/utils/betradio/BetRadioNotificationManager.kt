/*
 * Builds the media-style notification for the radio playback service and keeps that service in the
 * foreground with it. The notification carries a play or pause action, a stop action and a tap
 * target that opens the radio screen. Each action is a PendingIntent that sends an ACTION_* intent
 * back to BetRadioService. startNotify rebuilds the notification from the current player state and
 * track info, and cancelNotify removes it. Both use the same NOTIFICATION_ID and rely on the
 * service's media session.
 */
package norbevel.novi.sportsbook.utils.betradio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.betradio.BetRadioActivity

import novi.bluebrown.library.sportsbook.internal.models.betRadio.PlayingNowInfo

class BetRadioNotificationManager(
    private val appContext: Context,
    private val serviceRadio: BetRadioService
) {


    /**
     * Decoded once when the manager is constructed and reused on every rebuild.
     */
    private val largeIcon: Bitmap =
        BitmapFactory.decodeResource(appContext.resources, R.mipmap.ic_launcher)

    /**
     * Resolved on first access and then kept; callers use ?. on it.
     */
    private val notificationManager: NotificationManager? by lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }


    /**
     * Call again whenever the state or track changes. Reusing NOTIFICATION_ID replaces the shown
     * notification instead of adding a second one.
     */
    fun startNotify(playerState: PlayerState, playingInfo: PlayingNowInfo?) {
        serviceRadio.startForeground(
            NOTIFICATION_ID,
            getNotification(playerState, playingInfo)
        )
    }

    fun cancelNotify() {
        notificationManager?.cancel(NOTIFICATION_ID)
        // Passing true also removes the notification while leaving the foreground state.
        serviceRadio.stopForeground(true)
    }

    private fun getNotification(
        playerState: PlayerState,
        playingInfo: PlayingNowInfo? = null
    ): Notification {
        notificationManager?.cancel(NOTIFICATION_ID)
        // Notification channels exist only from API 26. Re-creating an existing channel with the
        // same values does nothing, so doing this on every rebuild is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME_ACTION,
                NotificationManager.IMPORTANCE_LOW
            )

            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            notificationManager?.createNotificationChannel(notificationChannel)
        }

        // When playingInfo or its fields are null, the title and text fall back to "On Air" and
        // "BetRadio". The play/pause action is added first (index 0) and stop second (index 1);
        // MediaStyle's compact view relies on this order. Swiping the notification away fires the
        // stop intent.
        val notificationBuilder = NotificationCompat.Builder(appContext,
            CHANNEL_ID
        )
            .setAutoCancel(false)
            .setContentTitle(playingInfo?.title ?: TITLE)
            .setContentText(playingInfo?.song ?: SUBTITLE)
            .setLargeIcon(largeIcon)
            .setContentIntent(getAppPendingIntent())
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(android.R.drawable.stat_sys_headset)
            .addAction(
                getPlayOrPauseAction(playerState).first,
                "pause", getPlayOrPauseAction(playerState).second
            )
            .addAction(R.drawable.ic_radio_notification_stop, "stop", getStopAction())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setWhen(System.currentTimeMillis())
            .setDeleteIntent(getStopAction())

        // Links the notification to the service's media session token, which is null when there is
        // no session. It also shows actions 0 and 1 when collapsed.
        val notificationStyle = androidx.media.app.NotificationCompat.MediaStyle()
            .setMediaSession(serviceRadio.mediaSession?.sessionToken)
            .setShowActionsInCompactView(0, 1)
            .setShowCancelButton(true)
            .setCancelButtonIntent(getStopAction())

        return notificationBuilder.setStyle(notificationStyle).build()
    }

    // A paused player gets a play action, otherwise a pause action.
    private fun getPlayOrPauseAction(playerState: PlayerState):  Pair<Int, PendingIntent> {
        val serviceIntent = Intent(serviceRadio, BetRadioService::class.java)
        serviceIntent.action = "ACTION_PAUSE"
        // Each intent gets its own request code (0 for the activity, 1 pause, 2 play, 3 stop) so
        // the system keeps them as separate PendingIntents.
        var servicePendingIntent =
            PendingIntent.getService(serviceRadio, 1, serviceIntent, PendingIntent.FLAG_IMMUTABLE)
        val iconResId: Int
        if (playerState == PlayerState.PAUSED) {
            iconResId = R.drawable.ic_radio_notification_play
            serviceIntent.action = "ACTION_PLAY"
            servicePendingIntent =
                PendingIntent.getService(serviceRadio, 2, serviceIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            iconResId = R.drawable.ic_radio_notification_pause
        }
        // For example, PAUSED returns the play icon with ACTION_PLAY (code 2). Any other state
        // returns the pause icon with ACTION_PAUSE (code 1).
        return Pair(iconResId, servicePendingIntent)
    }

    /**
     * One stop intent serves the stop button, the delete intent and the MediaStyle cancel button.
     */
    private fun getStopAction(): PendingIntent {
        val serviceIntent = Intent(serviceRadio,
            BetRadioService::class.java)
        serviceIntent.action = "ACTION_STOP"
        return PendingIntent.getService(serviceRadio, 3, serviceIntent,
            PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Tapping the notification opens BetRadioActivity as a launcher entry.
     */
    private fun getAppPendingIntent(): PendingIntent {
        val appIntent = Intent(serviceRadio,
            BetRadioActivity::class.java)
        appIntent.action = Intent.ACTION_MAIN
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        return PendingIntent.getActivity(serviceRadio,0, appIntent,
            PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        /**
         * Shared by startForeground and cancel so both address the same notification.
         */
        private const val NOTIFICATION_ID = 1001
        private const val TITLE = "On Air"
        private const val SUBTITLE = "BetRadio"
        /**
         * Ties the builder to the channel created in getNotification.
         */
        private const val CHANNEL_ID = "velbetec_betradio_channel"
        private const val CHANNEL_NAME_ACTION = "VELBETEC_RADIO_ACTION"
    }

}
