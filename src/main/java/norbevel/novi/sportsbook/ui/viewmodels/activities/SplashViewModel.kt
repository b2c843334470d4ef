package norbevel.novi.sportsbook.ui.viewmodels.activities

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.managers.FirebaseManager

/**
 * View model of the splash screen.
 */
class SplashViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * Follows the push topics the user has not turned off and stores the device's FCM token.
     */
    fun subscribeFcmToken() {
        FirebaseManager(app).subscribeToTopics()
    }
}
