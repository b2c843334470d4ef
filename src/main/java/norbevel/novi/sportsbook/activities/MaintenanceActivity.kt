package norbevel.novi.sportsbook.activities

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter

/** Server code 5030: the service is under maintenance. Retry starts the app again. */
class MaintenanceActivity : StatusScreenActivity() {
    override val titleRes: Int = R.string.maintenance_title
    override val messageRes: Int = R.string.maintenance_message
    override val primaryAction: Pair<Int, () -> Unit> = R.string.retry to { ActivityRouter.gotoSplashScreen(this) }
}
