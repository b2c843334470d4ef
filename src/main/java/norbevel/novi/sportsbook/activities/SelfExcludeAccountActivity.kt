package norbevel.novi.sportsbook.activities

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter

/**
 * Server code 6000: the account is inactive or self-excluded, so it cannot be used. Support can be
 * contacted; otherwise the app goes back to the start, signed out.
 */
class SelfExcludeAccountActivity : StatusScreenActivity() {
    override val titleRes: Int = R.string.self_excluded_title
    override val messageRes: Int = R.string.error_inactive_account
    override val primaryAction: Pair<Int, () -> Unit> = R.string.error_chat to { ActivityRouter.gotoChatForm(this) }
    override val secondaryAction: Pair<Int, () -> Unit> = R.string.close to { ActivityRouter.gotoSplashScreen(this) }
}
