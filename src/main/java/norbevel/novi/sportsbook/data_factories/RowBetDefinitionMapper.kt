/*
 * Builds the display model for one leg of a regular open bet by pairing its definition with live
 * data found under its bet context id and marking whether the bet is an accumulator. Unlike
 * RemainingBetDefinitionMapper, it reads the toggled web view id from the factory at call time. It
 * always reports a non-system bet and never marks a last definition.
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

internal class RowBetDefinitionMapper(
    private val liveDataMap: MutableMap<Int, OpenBetsLiveDataModel>,
    private val openBetItem: OpenBetItem,
    private val factory: EventOpenBetsDataFactory,
    private val isAccumulator: Boolean
) : (OpenBetItemDetail) -> EventOpenBetsDefinitionBinderModel {

    override fun invoke(definition: OpenBetItemDetail): EventOpenBetsDefinitionBinderModel {
        // When the map has no entry, every live field stays null, but the event caption still
        // comes from the definition.
        val liveData = liveDataMap[definition.betContextId]
        val webViewID = "${openBetItem.id} ${definition.betContextId}"

        // webViewToggle reads factory.toggledWebViewId on each call, so models built after the
        // factory changes it see the new value. The time is always the game info, with no fallback
        // to the context caption when the leg is not live.
        val conformer = LiveGameConformer(
            webViewToggle = factory.toggledWebViewId == webViewID,
            isLive = liveDataMap.containsKey(definition.betContextId),
            gameType = liveData?.liveData?.gameType,
            time = liveData?.liveData?.gameInfo,
            isInPlayPaused = liveData?.liveData?.isInPlayPaused,
            isInterrupted = liveData?.liveData?.isInterrupted,
            isInPlay = liveData?.liveData?.isInPlay,
            phaseCaption = liveData?.liveData?.phaseCaption,
            elapsedDate = liveData?.liveData.getElapsedDate(),
            webViewModel = OpenBetsWebViewBinderModel(
                betDefinition = definition,
                webViewId = webViewID,
                expandedStateDrawable = R.color.colorWhite
            ),
            stoppageTime = liveData?.liveData?.getStoppageTime(),
            eventInfo = definition.betContextCaption.orEmpty(),
            scoreCaption = liveData?.liveData.getEventScore(),
            timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor
        )

        return EventOpenBetsDefinitionBinderModel(
            betDefinition = definition,
            liveGameConformerModel = conformer,
            openBet = openBetItem,
            user = NoviAccountStorage.shared.user,
            isAccumulator = isAccumulator,
            isSystemBet = false,
            isLastDef = false,
        )
    }
}
