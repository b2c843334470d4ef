package norbevel.novi.sportsbook.ui.viewmodels.casino

import norbevel.novi.sportsbook.R
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * Codes 0 and 2 share the enrolled text and icon; 1 and any code outside 0–4 give null.
 */
fun Int.mapOptInStatusToTextAndIcon() =
    mapOf(
        0 to Pair(R.string.opt_in_enrolled, R.drawable.success_icon),
        1 to null,
        2 to Pair(R.string.opt_in_enrolled, R.drawable.success_icon),
        3 to Pair(R.string.opt_in_expired, R.drawable.warning_message),
        4 to Pair(R.string.opt_in_canceled, R.drawable.ic_lost)
    )[this]

/**
 * Without an authenticated session the result is always Default; a code matching no listed status
 * returns null.
 */
fun Int.getActionButtonState(): ActionButtonState? {
    val userSession = NoviAccountStorage.shared.userSession
    //unautorized user
    if (userSession?.isAuthenticated != true)
        return ActionButtonState.Default
    //autorized user, bonus engine disabled user or Accepted
    return if (this == OptInStatusCode.NoBonusEngine.value
        || this == OptInStatusCode.Accepted.value
    )
        ActionButtonState.DefaultWithArrow
    else if (this == OptInStatusCode.Pending.value)
    //autorized user, Pending
        ActionButtonState.Default
    //autorized user, user is not in list or Not Eligible
    else if (this == OptInStatusCode.Unavailable.value || this == OptInStatusCode.Inactive.value)
        ActionButtonState.Hidden
    else null
}
