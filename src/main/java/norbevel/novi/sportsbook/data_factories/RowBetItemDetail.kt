package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

/**
 * The leg a bet builder row describes: all legs of a bet builder share one event, so the first
 * definition stands for the row. Null when the bet has no definitions.
 */
internal class RowBetItemDetail(private val openBetItem: OpenBetItem) : () -> OpenBetItemDetail? {
    override fun invoke(): OpenBetItemDetail? = openBetItem.betDefinitions?.firstOrNull()
}
