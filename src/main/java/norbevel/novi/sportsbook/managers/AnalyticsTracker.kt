/*
 * Sends each milestone as the standard login or sign-up event of both libraries, with no
 * parameters; the two calls do not depend on each other.
 */
package norbevel.novi.sportsbook.managers

import android.app.Application
import android.os.Bundle
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Account milestones (login, completed registration), reported to Firebase Analytics and to
 * AppsFlyer for attribution.
 */
class AnalyticsTracker(private val application: Application) {

    /**
     * Created on first use.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(application) }

    fun trackLogin() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle())
        AppsFlyerLib.getInstance().logEvent(application, AFInAppEventType.LOGIN, emptyMap())
    }

    fun trackRegistrationSuccess() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle())
        AppsFlyerLib.getInstance().logEvent(application, AFInAppEventType.COMPLETE_REGISTRATION, emptyMap())
    }
}
