package norbevel.novi.sportsbook.activities

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter

/**
 * The user's location is outside the country the licence covers (server code 6020 or the location
 * check). The app can only be started again, which checks the location anew.
 */
class BannedCountryActivity : StatusScreenActivity() {
    override val titleRes: Int = R.string.banned_country_title
    override val messageRes: Int = R.string.banned_country_message
    override val primaryAction: Pair<Int, () -> Unit> = R.string.retry to { ActivityRouter.gotoSplashScreen(this) }
    override val secondaryAction: Pair<Int, () -> Unit> = R.string.close to { finishAffinity() }
}
