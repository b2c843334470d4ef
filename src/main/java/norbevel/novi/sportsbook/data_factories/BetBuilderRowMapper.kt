/*
 * Replaces an event cell's bet definitions with a single bet-builder row for one open bet. The
 * detail from RowBetItemDetail gives the bet context id used to look up live data. That live data,
 * a webview model and the detail's caption are packed into a LiveGameConformer. The factory
 * supplies the row's items. The status comes from the bet's settle status and definitions. The
 * input pair is returned with its cell mutated.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsBetBuilderBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsWebViewBinderModel
import norbevel.novi.sportsbook.utils.extensions.contains
import norbevel.novi.sportsbook.utils.extensions.allOpenBetsAreVoid
import norbevel.novi.sportsbook.utils.extensions.getBetStatus
import norbevel.novi.sportsbook.utils.extensions.getIsWon
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getEventScore
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel

private class BetBuilderRowMapper(
    private val liveDataMap: Map<Int, OpenBetsLiveDataModel>,
    private val factory: EventOpenBetsDataFactory
) :
    (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> {

    override fun invoke(pair: Pair<OpenBetItem, EventOpenBetsCell>): Pair<OpenBetItem, EventOpenBetsCell> {
        val (openBetItem, cell) = pair

        // A null betBuilderCell does not equal false, so it counts as expanded and still gets the
        // row.
        if (cell.betBuilderCell?.isExpanded == false) {
            cell.betDefinitions = mutableListOf()
            return pair
        }

        // The value is read on the next line, so the lazy wrapper defers nothing, and the detail
        // may be null.
        val bindedItem = lazy(RowBetItemDetail(openBetItem))
        val detail = bindedItem.value
        // Bet 12 in context 7 gives "12 7"; a null detail gives "12 null".
        val hash = "${openBetItem.id} ${detail?.betContextId}"
        // A missing detail or context id looks up key 0.
        val liveDataModel = liveDataMap[detail?.betContextId ?: 0]
        val gt = liveDataModel?.liveData
        val gameType = gt?.gameType
        val gameInfo = gt?.gameInfo
        val isInPlayPaused = gt?.isInPlayPaused
        val isInterrupted = gt?.isInterrupted
        val isInPlay = gt?.isInPlay
        val phaseCaption = gt?.phaseCaption
        val elapsedTime = liveDataModel?.liveData.getElapsedDate()
        val rebetDefinition = OpenBetsWebViewBinderModel(
            betDefinition = detail,
            webViewId = hash,
            expandedStateDrawable = R.drawable.shape_rounded_bottom_4dp
        )
        val betContextCaption = detail?.betContextCaption.orEmpty()
        val eventScore = liveDataModel?.liveData.getEventScore()
        val stoppageTime = liveDataModel?.liveData?.let { it.getStoppageTime() }
        // A null context id is never live, although the lookup above falls back to key 0, so live
        // data can exist while isLive is false.
        val isLive = liveDataMap.containsKey(detail?.betContextId)
        val timeAccelerationFactor = liveDataModel?.liveData?.timeAccelerationFactor
        val liveGame1 = LiveGameConformer(
            isLive = isLive,
            gameType = gameType,
            time = gameInfo,
            isInPlayPaused = isInPlayPaused,
            isInterrupted = isInterrupted,
            isInPlay = isInPlay,
            phaseCaption = phaseCaption,
            elapsedDate = elapsedTime,
            webViewModel = rebetDefinition,
            stoppageTime = stoppageTime,
            eventInfo = betContextCaption,
            scoreCaption = eventScore,
            timeAccelerationFactor = timeAccelerationFactor
        )

        // The list is replaced, not appended, so each call leaves exactly one row, always
        // expanded; a null isBetBuilder or null definitions count as false for the status flags.
        cell.betDefinitions = mutableListOf(
            OpenBetsBetBuilderBinderModel(
                data = detail,
                betStatus = openBetItem.settleStatus_2.getBetStatus(
                    isBetBuilder = openBetItem.isBetBuilder ?: false,
                    isContainsWon = openBetItem.betDefinitions?.let {
                        contains(it, BetBuilderRowPredicate)
                    } ?: false,
                    isVoid = openBetItem.betDefinitions?.allOpenBetsAreVoid() ?: false,
                    isWon = openBetItem.getIsWon()
                ),
                items = with(factory) { openBetItem.getBetBuilderItems() },
                liveGameConformer = liveGame1,
                isExpanded = true
            )
        )
        return pair
    }
}
