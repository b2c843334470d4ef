/*
 * Turns one leg of an open bet into a display model, working as a function of the leg's index and
 * detail. Live data found under the leg's bet context id marks the leg as live and feeds the time
 * caption, scores and web-view state. Stake, returns, pin state and the result icon come from the
 * parent bet, the account user and the factory.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsWebViewBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.getReturns
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getEventScore
import norbevel.novi.sportsbook.utils.extensions.getPrice
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel

/**
 * Inputs are fixed per parent bet; the remaining-definitions list is used only to decide which
 * index is last.
 */
internal class BetDefinitionBinder(
    private val liveDataMap: Map<Int, OpenBetsLiveDataModel>,
    private val opeBetItem: OpenBetItem,
    private val toggledWebViewId: String,
    private val factory: OpenBetsDataFactory,
    private val listOfRemainingBetDefinitions: List<OpenBetItemDetail>
) : (Int, OpenBetItemDetail) -> OpenBetsDefinitionBinderModel {

    override fun invoke(
        index: Int,
        betItemDetail: OpenBetItemDetail
    ): OpenBetsDefinitionBinderModel {
        // Null when the context has no live entry, so the fields read from it with safe calls
        // become null.
        val model = liveDataMap[betItemDetail.betContextId]
        // For example, bet 42 and context 7 give "42 7"; the web view counts as toggled only when
        // this equals toggledWebViewId.
        val webViewId = "${opeBetItem.id} ${betItemDetail.betContextId}"
        // Decides isLive and whether time shows the live caption or the static context caption.
        val key = liveDataMap.containsKey(betItemDetail.betContextId)
        // With a result list the phase caption is shown, otherwise the game info
        val phaseCaption: String? = if (liveDataMap[betItemDetail.betContextId]?.liveData?.openBetsResultList != null) {
            model?.liveData?.phaseCaption
        } else {
            model?.liveData?.gameInfo
        }


        /**
         * liveGame information is set inside details of bets
         * */
        val liveGame = LiveGameConformer(
            webViewToggle = toggledWebViewId == webViewId,
            isLive = key,
            gameType = model?.liveData?.gameType,
            isInPlayPaused = model?.liveData?.isInPlayPaused,
            isInterrupted = model?.liveData?.isInterrupted,
            isInPlay = model?.liveData?.isInPlay,
            phaseCaption = model?.liveData?.phaseCaption,
            elapsedDate = model?.liveData.getElapsedDate(),
            webViewModel = OpenBetsWebViewBinderModel(
                betDefinition = betItemDetail,
                webViewId = webViewId,
                expandedStateDrawable = R.color.colorWhite
            ),
            eventInfo = betItemDetail.betContextCaption ?: "",
            scoreCaption = model?.liveData.getEventScore(),
            scoreList = factory.createScoreList(
                liveDataMap[betItemDetail.betContextId],
                betItemDetail
            ),
            stoppageTime = model?.liveData.getStoppageTime(),
            time = if (key) {
                // Non-live legs fall back to the context caption, which can be null here, unlike
                // eventInfo's empty-string fallback.
                phaseCaption
            } else betItemDetail.betContextCaption,
            timeAccelerationFactor = model?.liveData?.timeAccelerationFactor
        )
        // The divider shows only with more than one definition, and a null list counts as 0. With
        // an empty remaining list lastIndex is -1, so no leg is marked last.
        return OpenBetsDefinitionBinderModel(
            item = betItemDetail,
            previewInfo = opeBetItem,
            bet = opeBetItem.id,
            liveInfo = liveGame,
            stake = getPrice(opeBetItem, NoviAccountStorage.shared.user),
            returns = opeBetItem.getReturns(NoviAccountStorage.shared.user),
            showDivider = (opeBetItem.betDefinitions?.size ?: 0) > 1,
            isLastItem = listOfRemainingBetDefinitions.lastIndex == index,
            pinnedItem = opeBetItem.id in factory.pinList,
            enablePinnedItems = factory.showBetsCurrentOddForCompare,
            iconResultModel = factory.createSingleBetClosedBetsResultImageModel(betItemDetail.resultAsInt),
            enableWebView = true
        )
    }

}
