/*
 * Turns Firebase push payloads into system notifications that open the app at a routed screen.
 * onMessageReceived passes pushes that have neither the isNoviPush flag nor an event id to the
 * Optimobile handler. All other pushes go through handleData, which checks the data keys in a
 * fixed priority order, picks one builder, and returns a configured Notification.Builder paired
 * with a notification id; presentPush then posts it. createOptimoveNotification reuses the same
 * routing for Optimobile PushMessage objects by flattening their data into the same string map,
 * and returns only the builder. Most builders are curried: the outer call captures the title, body
 * and ids, and the inner function takes the routing destination and writes its name into the
 * launch intent.
 */
package norbevel.novi.sportsbook.managers

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.SplashActivity
import norbevel.novi.sportsbook.utils.NotificationID
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.optimove.android.optimobile.FirebaseMessageHandler
import com.optimove.android.optimobile.Optimobile
import com.optimove.android.optimobile.PushMessage
import com.optimove.android.optimobile.PushTokenType
import java.util.UUID
import novi.norbevel.library.sportsbook.utils.LogTypes

/**
 * Runs as the app's Firebase messaging service, so the system calls it on a service instance; that
 * instance is also the default Context for every builder below.
 */
class PushManager : FirebaseMessagingService() {

    /**
     * Ownership test: "true" in any letter case for isNoviPush (for example "TRUE") makes the push
     * ours, while "yes" or "1" does not. A present event_id also claims the push even when the
     * flag is missing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Pushes that are neither marked as own pushes nor carry an event id go to the Optimobile SDK
        if (remoteMessage.data[IS_NOVI_PUSH]?.toBoolean() != true && remoteMessage.data[EVENTID] == null) {
            FirebaseMessageHandler.onMessageReceived(this, remoteMessage)
            return
        }

        // A null result means the data map was empty or no builder accepted the payload, so the
        // push is dropped and nothing is shown. The notification payload's title and body are only
        // fallbacks for the data map's own title and body.
        val (notificationBuilder, notificationId) = handleData(
            remoteMessage.notification?.title,
            remoteMessage.notification?.body,
            remoteMessage.data,
            notificationBuilder = null
        ) ?: return

        // An id of 0 means the builder asked for no particular id, so presentPush falls back to
        // its default NotificationID.id. For example, a marketing push returns 0 and takes that
        // path, while an event push for "e4512" is posted under id 4512.
        if (notificationId == 0) {
            presentPush(notificationBuilder)
            return
        }
        presentPush(notificationBuilder, notificationId)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Empty tokens are not handed to Optimobile; any other token is stored as an FCM token.
        if (TextUtils.isEmpty(token)) return
        Optimobile.pushTokenStore(this, PushTokenType.FCM, token)

        val uniqueId = UUID.randomUUID().toString()
    }

    override fun onSendError(message: String, exception: Exception) {
        super.onSendError(message, exception)
        // Upstream send failures are only logged through ErrorTracker under the "PushManager" tag;
        // nothing is retried here.
        ErrorTracker.send(LogTypes.ERROR, "PushManager", message, exception)
    }

    /**
     * Maps an Optimobile PushMessage into the same flat key/value form that Firebase data uses, so
     * handleData can route it. Only the builder is returned; the id chosen by handleData is
     * discarded, so posting the notification is left to the caller.
     */
    fun createOptimoveNotification(
        notificationBuilder: Notification.Builder?,
        pushMessage: PushMessage?,
        context: Context?
    ): Notification.Builder? {

        val map: MutableMap<String, String> = mutableMapOf()

        // Kotlin's toString on a null value gives the text "null", so the map always has title and
        // body entries and handleData's empty-map check never fires on this path.
        map["title"] = pushMessage?.title.toString()
        map["body"] = pushMessage?.message.toString()
        // Only the routing keys handleData reads are copied, and only when present, so a missing
        // key stays absent instead of becoming an empty string.
        if (pushMessage?.data?.has("event_id") == true) map["event_id"] =
            pushMessage.data?.getString("event_id").toString()
        if (pushMessage?.data?.has("leagues_ids") == true) map["leagues_ids"] =
            pushMessage.data?.getString("leagues_ids").toString()
        if (pushMessage?.data?.has("sport_id") == true) map["sport_id"] =
            pushMessage.data?.getString("sport_id").toString()
        if (pushMessage?.data?.has("webdestination") == true) map["webdestination"] =
            pushMessage.data?.getString("webdestination").toString()
        if (pushMessage?.data?.has("casinodestination") == true) map["casinodestination"] =
            pushMessage.data?.getString("casinodestination").toString()
        if (pushMessage?.data?.has("casinourl") == true) map["casinourl"] =
            pushMessage.data?.getString("casinourl").toString()
        if (pushMessage?.data?.has("destination") == true) map["destination"] =
            pushMessage.data?.getString("destination").toString()


        // 1) Create the push message's channel below Android 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The channel is created with pushMessage.channel as both its id and its display name.
            // The same value is then passed to handleData, so the builder targets this channel.
            val notificationManager =
                context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    pushMessage?.channel,
                    pushMessage?.channel,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        // 2) Return the notification builder configured from the collected data
        return handleData(
            data = map,
            context = context ?: VelbetecApplication.firebaseManager.context,
            channel = pushMessage?.channel,
            notificationBuilder = notificationBuilder
        )?.first
    }
    /**
     * Central router shared by both entry points. The branches are checked in order, and the first
     * matching key wins: casinodestination, webdestination, data, event_id, leagues_ids or
     * sport_id, then destination. So a payload carrying both casinodestination and event_id
     * becomes a casino notification. A null result means nothing should be shown.
     */
    private fun handleData(
        title : String? = null,
        body : String? = null,
        data : Map<String, String>,
        context: Context? = this,
        channel : String? = null,
        notificationBuilder: Notification.Builder?
    ) : Pair<Notification.Builder, Int>? {

        // An empty map would match no branch, so the method returns null before any lookup.
        if (data.isEmpty()) return null

        val notificationTitle = data["title"] ?: title
        val notificationBody = data["body"] ?: body

        val eventId = data["event_id"]
        val leaguesIds = data["leagues_ids"]
        val sportId = data["sport_id"]
        val webDestination = data["webdestination"]
        val casinoDestination = data["casinodestination"]
        val casinoUrl = data["casinourl"]
        val destinationValue = data["destination"]

        // 1) Casino data
        if(casinoDestination!=null){

            // The curried builder is applied at once with the casino routing destination, so the
            // builder never sees any other destination.
            return showCasinoDestinationNotification(
                notificationTitle,
                notificationBody,
                casinoDestination,
                casinoUrl,
                context,
                channel
            )(NotificationRoutingDestinations.casino)
        }
        // 2) Web data
        else if(webDestination!=null){
            return showWebDestinationNotification(
                notificationTitle,
                notificationBody,
                webDestination,
                context,
                channel
            )(NotificationRoutingDestinations.web)
        }
        // 3) JSON "data" payload
        else if(data["data"] != null){

            // The data value must be a JSON object string; Gson throws on malformed JSON, and
            // nothing here catches it.
            val dataString = data["data"] ?: return null
            val jsonData = Gson().fromJson(dataString, JsonObject::class.java)

            // Only an action equal to "UPDATE" produces a notification. Any other action, or no
            // action at all, returns null, so the push stays silent.
            if(jsonData.has("action")){
                if (jsonData.get("action")?.asString == NOTIFICATION_UPDATE) {

                    // Missing title or body become empty strings, and no channel is passed, so the
                    // builder falls back to the application-name channel unless a builder was
                    // supplied.
                    return showUpdateNotification(
                        notificationTitle ?: "",
                        notificationBody ?: "",
                        context,
                        null,
                        notificationBuilder
                    )
                }
            }
            return null
        }
        // 4) Event data
        else if(eventId != null) {
            // Reaching this branch means there was no casino, web or JSON data, so an event id
            // alone routes to the event screen.
            val destination = NotificationRoutingDestinations.event
            return showEventNotification(
                notificationTitle,
                notificationBody,
                eventId,
                context,
                channel,
                notificationBuilder
            )(destination)

        }
        // 5) Leagues_ids or Sport_id is not null data
        else if(leaguesIds != null || sportId != null) {
            // Either key alone is enough; both are forwarded when present.
            val destination = NotificationRoutingDestinations.prelivecoupon
            return showLeaguesNotification(
                notificationTitle,
                notificationBody,
                sportId,
                leaguesIds,
                context,
                channel,
                notificationBuilder
            )(destination)

        } // 6.1) Destination is null data
        else if(destinationValue == null) {
            // The fallback for payloads with no routing keys: it shows a plain notification that
            // opens HomeScreen.
            return showSimpleNotification(
                notificationTitle ?: "",
                notificationBody ?: "",
                context,
                channel,
                notificationBuilder
            )
        } else {
            // 6.2) Destination is not null data
            return pairConditionedCurriedChain(getDestination(),
                mutableListOf(
                    isEvent() to showEventNotification(notificationTitle,notificationBody,eventId,context, channel, notificationBuilder),
                    isMarketing() to showMarketingNotification(notificationTitle, notificationBody, context, channel, notificationBuilder),
                    isBetRadio() to showBetRadioNotification(notificationTitle, notificationBody, context, channel, notificationBuilder),
                )
            ).invoke(destinationValue)
        }
    }

    /**
     * Each getter returns a reference to the matching Instance function, so the function can be
     * passed as a value into pairConditionedCurriedChain.
     */
    private fun getDestination() = ::getDestinationInstance
    private fun isEvent() = ::isEventInstance
    private fun isMarketing() = ::isMarketingInstance
    private fun isBetRadio() = ::isBetRadioInstance
    private fun isWebDestination() = ::isWebDestinationInstance

    /**
     * Unlike the other builders, this one sets no content intent, so tapping only dismisses the
     * notification (auto-cancel).
     */
    private fun showUpdateNotification(
        title: String,
        body: String,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : Pair<Notification.Builder, Int>? {

        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)

        // A fixed id is used, so a second update notification replaces the first instead of
        // stacking.
        return Pair(builder, updateAppNotificationId)
    }

    private fun showEventNotification(
        title: String?,
        body: String?,
        eventId: String?,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        // All three values are required; if any is missing, no notification is produced.
        if (title == null || body == null || eventId == null) return null

        // The letter "e" is removed before parsing, so "e4512" becomes 4512. Any other non-digit
        // text makes toInt throw NumberFormatException, which is not caught here.
        val eventIdInt = eventId.replace("e","").toInt()

        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val bundle = Bundle()
        bundle.putString(EVENTID, eventId)
        bundle.putString(DESTINATION, destinations?.name)
        intent.putExtras(bundle)

        // Android matches PendingIntents while ignoring extras. A request code that differs per
        // call keeps each notification's own event id and destination from being merged into an
        // older PendingIntent. The millisecond clock is truncated to Int, and the sum wraps on
        // overflow, which still gives a distinct code.
        val contentIntent = PendingIntent.getActivity(
            context,
            eventIdInt + System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // A builder needs a real Context, so a null context yields no notification.
        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        // The event number doubles as the notification id, so a second push for the same event
        // replaces the earlier one.
        return Pair(builder, eventIdInt)
    }

    private fun showLeaguesNotification(
        title: String?,
        body: String?,
        sportId: String?,
        leaguesIds: String?,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        // At least one of sportId and leaguesIds must be present, along with title and body.
        if (title == null || body == null || (leaguesIds == null && sportId == null)) return null

        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val bundle = Bundle()
        // The league ids are added only when present; the other extras follow.
        leaguesIds?.let { bundle.putString(LEAGUESIDS, it) }
        sportId.let { bundle.putString(SPORTID, it) }
        bundle.putString(DESTINATION, destinations?.name)
        intent.putExtras(bundle)

        val contentIntent = PendingIntent.getActivity(
            context,
            sportId.hashCode() + System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        // The id is derived from sportId. For a leagues-only push, sportId is null and Kotlin's
        // null hashCode is 0, so onMessageReceived falls back to the default id. Pushes for the
        // same sport id replace one another.
        return Pair(builder, sportId.hashCode())
    }

    /**
     * Builds the same kind of notification as the bet-radio builder. Only the destination passed
     * in by the routing chain separates the two, and it is written into the intent for the
     * launched activity.
     */
    private fun showMarketingNotification(
        title: String?,
        body: String?,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        if (title == null || body == null) return null

        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(DESTINATION, destinations?.name)

        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        // An id of 0 asks onMessageReceived to post under the default id.
        return Pair(builder, 0)
    }

    /**
     * Mirrors the marketing builder, including the id of 0; which of the two runs depends only on
     * the result of the chain's isBetRadio check.
     */
    private fun showBetRadioNotification(
        title: String?,
        body: String?,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        if (title == null || body == null) return null

        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(DESTINATION, destinations?.name)

        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        return Pair(builder, 0)
    }

    /**
     * This is the only builder that launches HomeScreen directly instead of SplashActivity, and it
     * adds no extras.
     */
    private fun showSimpleNotification(
        title: String,
        body: String,
        context: Context? = this,
        channel: String? = null,
        notificationBuilder: Notification.Builder?
    ) : Pair<Notification.Builder, Int>? {

        val intent = Intent(context, HomeScreen::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = (notificationBuilder ?: Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        ))
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.getResources().getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        return Pair(builder, 0)
    }

    /**
     * It always starts a new Builder, because it takes no builder parameter. Title and body may be
     * null; only the URL is required.
     */
    private fun showWebDestinationNotification(
        title: String?,
        body: String?,
        url: String?,
        context: Context? = this,
        channel: String? = null
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        // An empty or null URL produces no notification, because there would be nothing for the
        // intent to open.
        if (url.isNullOrEmpty()) return null

        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(WEB_DESTINATION, url)
        intent.putExtra(DESTINATION, destinations?.name)

        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        )
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        return Pair(builder, 0)
    }

    /**
     * No field is required here. A missing URL simply leaves out the URL extra, while the casino
     * destination is always written.
     */
    private fun showCasinoDestinationNotification(
        title: String?,
        body: String?,
        casinoDestination: String?,
        url: String?,
        context: Context? = this,
        channel: String? = null
    ) : (NotificationRoutingDestinations?) -> Pair<Notification.Builder, Int>? = fun(destinations: NotificationRoutingDestinations?) : Pair<Notification.Builder, Int>? {
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        url?.let { intent.putExtra(CASINO_DESTINATION_URL, url) } // Set new url value
        intent.putExtra(CASINO_DESTINATION, casinoDestination) // Set casino destination

        // Intent to launch the activity
        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if(context == null) return null

        val builder = Notification.Builder(
            context, channel ?: context.getString(R.string.application_name)
        )
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setColor(context.resources.getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

        return Pair(builder, 0)
    }

    /**
     * Posts a built notification. The default id comes from NotificationID.id; callers pass an
     * explicit id to make a push replace an earlier notification with the same id.
     */
    private fun presentPush(
        notificationBuilder: Notification.Builder,
        notificationID: Int = NotificationID.id
    ) {
        val context = this@PushManager
        val notificationManager = NotificationManagerCompat.from(context)

        // Creating a channel that already exists does not reset user changes to its importance.
        // Repeating this on every push therefore keeps the "Velbetec" channel present without
        // altering it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel's name and description both use the application_name string.
            val name: CharSequence = context.getString(R.string.application_name)
            val description: String = context.getString(R.string.application_name)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
            channel.description = description
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.createNotificationChannel(channel)
        }
        // Without the notification permission, the push is dropped quietly: no request is made and
        // nothing is logged.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        notificationManager.notify(notificationID, notificationBuilder.build())
    }

    companion object {
        /**
         * These keys serve both as push data keys and as intent extra names. For example, EVENTID
         * is read from the payload in onMessageReceived and written back as an extra for
         * SplashActivity.
         */
        const val NOTIFICATION_CHANNEL_ID = "Velbetec"
        /**
         * Fixed so that every app-update notification shares one slot.
         */
        const val updateAppNotificationId = 110000
        const val DESTINATION = "destination"
        const val EVENTID = "event_id"
        const val LEAGUESIDS = "leagues_ids"
        const val SPORTID = "sport_id"
        const val WEB_DESTINATION = "webdestination"
        const val CASINO_DESTINATION = "casinodestination"
        const val CASINO_DESTINATION_URL = "casinourl"
        const val POKER_DESTINATION = "poker"
        const val CASINO_GAME_DESTINATION = "casinogame"
        const val FLAG_STATE = "flagState"
        /**
         * Compared against the "action" field inside the JSON data payload.
         */
        const val NOTIFICATION_UPDATE = "UPDATE"
        const val UPDATE = "UPDATE"
        /**
         * The data key whose "true" value marks a push as handled by this service rather than by
         * Optimobile.
         */
        const val IS_NOVI_PUSH = "isNoviPush"
    }
}
