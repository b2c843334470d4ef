package norbevel.novi.sportsbook.managers

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import norbevel.novi.sportsbook.activities.CasinoNativeActivity

/**
 * Google Analytics 4 events through Firebase Analytics. Every event carries the screen it comes
 * from as "screen_name" next to its own parameters.
 */
class GA4Analytics(private val application: Application) {

    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(application) }

    fun trackGA4Event(
        eventName: GA4EventName,
        screen_name: GA4ScreenName,
        params: Map<String, String> = emptyMap()
    ) {
        val bundle = Bundle()
        bundle.putString(SCREEN_NAME, screen_name.text)
        params.forEach { (key, value) -> bundle.putString(key, value) }
        firebaseAnalytics.logEvent(eventName.name, bundle)
    }

    /** The area a fragment belongs to: the casino when it is shown in the casino activity. */
    fun checkScreen(fragment: Fragment): GA4ScreenName =
        if (fragment.activity is CasinoNativeActivity) GA4ScreenName.Casino else GA4ScreenName.Sportsbook

    private companion object {
        const val SCREEN_NAME = "screen_name"
    }
}
