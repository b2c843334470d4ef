package norbevel.novi.sportsbook.models.userbets.openbets

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.norbevel.library.account.models.GenericUserModel

/**
 * The potential returns of the bet in the user's currency; empty when unknown.
 */
fun OpenBetItem.getReturns(user: GenericUserModel?): String {
    val returns = betReturns ?: return ""
    return user?.getPriceWithDecimal(returns.toDouble()) ?: returns.toString()
}
