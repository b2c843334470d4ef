package norbevel.novi.sportsbook.managers

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's own product events ([EVENTS]) through Firebase Analytics: the event's value is the
 * logged name, an optional value goes in "value", and extra information is added as parameters.
 */
class NoviAnalytics(private val application: Application) {

    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(application) }

    fun fireEvent(event: EVENTS, value: String? = null, extraInfo: Map<String, String>? = null) {
        val bundle = Bundle()
        value?.let { bundle.putString(FirebaseAnalytics.Param.VALUE, it) }
        extraInfo?.forEach { (key, info) -> bundle.putString(key, info) }
        firebaseAnalytics.logEvent(event.value, bundle)
    }
}
