/*
 * Chooses the call-to-action caption for a loyalty response from the login flag given at
 * construction and the response's opt-in status. The class is itself a function type, so it can be
 * passed wherever a (LoyaltyResponse) -> String is expected.
 */
package norbevel.novi.sportsbook.data_factories.loyalty

import norbevel.novi.sportsbook.data_factories.ifElse
import norbevel.novi.sportsbook.data_factories.mySelf
import norbevel.novi.sportsbook.ui.viewmodels.casino.OptInStatusCode
import novi.bluebrown.library.marketing.models.LoyaltyResponse

internal class ButtonCaptionLambda(
    private val isUserLoggedIn: Boolean
) : (LoyaltyResponse) -> String {
    override fun invoke(data: LoyaltyResponse): String {
        // Logged-out users always get the first caption; logged-in users only while their opt-in is pending
        val useFirstCaption = !isUserLoggedIn || data.optIn?.optInStatus == OptInStatusCode.Pending.value

        // The pair ties the flag to the "Join now" lambda, and the trailing lambda gives "Start
        // playing" as the other branch.
        val caption = ifElse(
            mySelf(useFirstCaption) to { _: Unit -> "Join now" }
        ) { _: Unit -> "Start playing" }
        return caption.invoke(Unit)
    }
}
