/*
 * Attaches display models for a system bet's remaining legs to an open-bet cell and returns the
 * same pair so more steps can follow. Each leg is mapped together with its position, which lets
 * RemainingBetDefinitionMapper mark the last one.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel

internal class RemainingBetDefinitionsAttacher(
    private val listOfRemainingBetDefinitions: List<OpenBetItemDetail>?,
    private val liveDataMap: MutableMap<Int, OpenBetsLiveDataModel>,
    private val toggledWebViewId: String?
) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> {
    override fun invoke(openBetChain: Pair<OpenBetItem, EventOpenBetsCell>): Pair<OpenBetItem, EventOpenBetsCell> {
        val (openBetItem: OpenBetItem, openBetCell: EventOpenBetsCell) = openBetChain

        // The cell's list is replaced rather than added to, and a null definitions list leaves an
        // empty mutable list.
        openBetCell.comboBetDefinitions = listOfRemainingBetDefinitions?.asSequence()
            ?.mapIndexed (RemainingBetDefinitionMapper(liveDataMap, openBetItem, toggledWebViewId))
            ?.toMutableList()
            ?: mutableListOf()

        return openBetChain
    }
}
