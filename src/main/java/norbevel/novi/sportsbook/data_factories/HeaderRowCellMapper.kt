/*
 * Wraps a bet in a new cell keyed by its id, with a null header row, and returns both as the pair
 * that mappers such as BetInfoRowMapper take.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

internal object HeaderRowCellMapper : (OpenBetItem) -> Pair<OpenBetItem, EventOpenBetsCell> {
    override fun invoke(openBet: OpenBetItem): Pair<OpenBetItem, EventOpenBetsCell> {
        val openBetPairSequence = Pair(
            openBet,
            EventOpenBetsCell(
                headerRowModel = null,
                openBetKey = openBet.id
            )
        )

        return openBetPairSequence
    }
}
