/*
 * Fills the bet-info row of an open-bet cell from its bet and returns the same pair, so it can run
 * after the step that creates the cell.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsBetInfoModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.toStringFormat
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import java.util.Locale

internal object BetInfoRowMapper : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> {
    override fun invoke(openBetChain: Pair<OpenBetItem, EventOpenBetsCell>): Pair<OpenBetItem, EventOpenBetsCell> {
        val (openBet: OpenBetItem, openBetCell: EventOpenBetsCell) = openBetChain
        // The cell is changed in place. A null placementDate gives an empty date string, and
        // openBetID puts "#" before the id, so id 42 becomes "#42".
        openBetCell.betInfoRow = EventOpenBetsBetInfoModel(
            betId = openBet.id,
            date = openBet.placementDate?.toStringFormat(
                DateFormatType.longDateAndShortTimeSlash,
                Locale.getDefault()
            ).orEmpty(),
            openBetID = "#${openBet.id}"
        )
        return openBetChain
    }
}
