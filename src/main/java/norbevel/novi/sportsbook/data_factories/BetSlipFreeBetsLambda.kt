/*
 * Adds a free-bet picker to the slip list and returns the id of the free bet already applied, if
 * any. Nothing is added and null is returned when the slip is full screen, the player is not an
 * authenticated player with a free-bet list, or that list is empty. Each option records whether it
 * is the applied bet and carries a formatted expiry.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipFreeBetHeader
import norbevel.novi.sportsbook.models.betslip.FreeBetOption
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.toFreeBetFallback
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayerAuthenticated
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayerState
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse

internal class BetSlipFreeBetsLambda(
    private val isFullScreenBetSlip: Boolean,
    private val response: BetSlipResponse,
    private val factory: BetSlipDataFactory2
) : (ArrayList<Any>) -> String? {
    override fun invoke(output: ArrayList<Any>): String? {
        // The full-screen slip shows no picker here.
        if (isFullScreenBetSlip) return null

        // Both the Auth type and a successful cast are needed; otherwise there is no list.
        val availableFreeBets = if (response.player.type == BetSlipPlayerState.Auth) {
            (response.player as? BetSlipPlayerAuthenticated)?.availableFreeBets
        } else null

        if (availableFreeBets == null) return null

        // Only the first combination holding a free bet counts; null when none has one.
        val selectedFreeBetId = response.state.combinations?.firstOrNull { it.freeBet != null }?.freeBet?.id
        // An option is marked selected when its id equals the applied one. Expiry is parsed with
        // two fallback formats, and a missing expiry becomes an empty string.
        val options = availableFreeBets.map { bet ->
            FreeBetOption(
                bet.amount,
                bet.id,
                selectedFreeBetId == bet.id,
                bet.expiresAt?.toFreeBetFallback(
                    outputFormatter = DateFormatType.inboxMessageDate,
                    firstFallback = DateFormatType.responseLongWithoutMs,
                    secondFallback = factory.freeBetTimeFormatter
                ).orEmpty()
            )
        }

        // An empty list returns null even if a free bet is applied.
        if (options.isEmpty()) return null

        output.add(BetSlipFreeBetHeader(ArrayList(options)))
        return selectedFreeBetId
    }
}
