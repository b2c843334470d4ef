package norbevel.novi.sportsbook.managers

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import norbevel.novi.sportsbook.storage.LocalStorage

/**
 * Firebase Cloud Messaging for the app: the push topics the user follows (casino, sportsbook) and
 * the device's FCM token, kept in LocalStorage for the settings screen.
 */
class FirebaseManager(context: Context) {

    companion object {
        const val casinoTopic = "casino"
        const val sportsBookTopic = "sportsbook"
    }

    /** The application context, for work done outside any screen (push notifications). */
    val context: Context = context.applicationContext

    /**
     * Follows each topic the user has not turned off and stores the current token. Results arrive
     * asynchronously; a failure leaves the previous state.
     */
    fun subscribeToTopics() {
        val messaging = FirebaseMessaging.getInstance()
        if (LocalStorage.user.getCasinoPushSubscription()) messaging.subscribeToTopic(casinoTopic)
        if (LocalStorage.user.getSportsBookPushSubscription()) messaging.subscribeToTopic(sportsBookTopic)
        messaging.token.addOnSuccessListener { token ->
            if (!token.isNullOrEmpty()) LocalStorage.user.putFCMToken(token)
        }
    }
}
