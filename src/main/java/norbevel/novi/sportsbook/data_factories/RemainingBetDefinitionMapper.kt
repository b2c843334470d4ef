/*
 * Builds the display model for one leg of a system bet by joining the leg's definition with live
 * match data found under its bet context id. RemainingBetDefinitionsAttacher uses it as an indexed
 * mapping function and supplies the shared live-data map, the parent bet and the id of the toggled
 * web view.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsDefinitionBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsWebViewBinderModel
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getEventScore
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel

internal class RemainingBetDefinitionMapper(
    private val liveDataMap: MutableMap<Int, OpenBetsLiveDataModel>,
    private val openBetItem: OpenBetItem,
    private val toggledWebViewId: String?
) : (Int, OpenBetItemDetail) -> EventOpenBetsDefinitionBinderModel {

    override fun invoke(listIndex: Int, remainingBet: OpenBetItemDetail): EventOpenBetsDefinitionBinderModel {
        val liveData = liveDataMap[remainingBet.betContextId]
        val webViewID = "${openBetItem.id} ${remainingBet.betContextId}"
        // A leg counts as live whenever the map has an entry for its context id, even if that
        // entry's liveData is null.
        val isGameLive = liveDataMap.containsKey(remainingBet.betContextId)
        val openBetResultsList = liveDataMap[remainingBet.betContextId]?.liveData?.openBetsResultList

        // When the live data has an open-bet results list, the phase caption is shown as the time;
        // otherwise the game info is shown.
        val info = if (openBetResultsList != null) {
            liveData?.liveData?.phaseCaption
        } else {
            liveData?.liveData?.gameInfo
        }

        // webViewToggle is true when "<bet id> <context id>" equals toggledWebViewId, so bet 7
        // with context 3 matches "7 3". A leg that is not live shows its context caption as the
        // time instead of the live info.
        val conformer = LiveGameConformer(
            webViewToggle = toggledWebViewId == webViewID,
            isLive = isGameLive,
            gameType = liveData?.liveData?.gameType,
            time = if (isGameLive) info else remainingBet.betContextCaption,
            isInPlayPaused = liveData?.liveData?.isInPlayPaused,
            isInterrupted = liveData?.liveData?.isInterrupted,
            isInPlay = liveData?.liveData?.isInPlay,
            phaseCaption = liveData?.liveData?.phaseCaption,
            elapsedDate = liveData?.liveData.getElapsedDate(),
            webViewModel = OpenBetsWebViewBinderModel(
                betDefinition = remainingBet,
                webViewId = webViewID,
                expandedStateDrawable = R.color.colorWhite
            ),
            stoppageTime = liveData?.liveData.getStoppageTime(),
            eventInfo = remainingBet.betContextCaption.orEmpty(),
            scoreCaption = liveData?.liveData.getEventScore(),
            timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor
        )

        // The model is always marked as a system bet and never as an accumulator. isLastDef is
        // true when listIndex equals the last index of the parent bet's betDefinitions, so index 2
        // of three definitions gives true. A null betDefinitions gives false.
        return EventOpenBetsDefinitionBinderModel(
            betDefinition = remainingBet,
            liveGameConformerModel = conformer,
            openBet = openBetItem,
            user = NoviAccountStorage.shared.user,
            isAccumulator = false,
            isSystemBet = true,
            isLastDef = openBetItem.betDefinitions?.let {
                it.lastIndex == listIndex
            } ?: false
        )
    }
}
