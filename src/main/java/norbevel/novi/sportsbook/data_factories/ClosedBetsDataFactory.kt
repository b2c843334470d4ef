package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.enums.LeagueToggleState
import norbevel.novi.sportsbook.models.userbets.ClosedBetsTitleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetHeaderBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsFooterInfoBinderModel
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem

/**
 * Rows of the closed (settled) bets of the user bets screen: the title row with the bet count and
 * the expand state, then one cell per bet whose footer offers sharing and rebetting it.
 */
class ClosedBetsDataFactory : UserBetsCommonDataFactory() {

    override var titleModel: ClosedBetsTitleBinderModel = ClosedBetsTitleBinderModel()

    override var stateOfExpandCollapse: LeagueToggleState = LeagueToggleState.EXPANDED

    /** Puts the title row in front of the rows. */
    override fun getTitleModel(): (List<Any>) -> List<Any> = { rows -> listOf<Any>(titleModel) + rows }

    /**
     * The footer of a bet: its id and, as the history gives no placement date, the date it was
     * cashed out, if it was.
     */
    override fun getBetFooterInfo(): (Pair<UserBetHistoryItem, ClosedBetHeaderBinderModel?>) -> Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel> =
        { (item, header) ->
            Triple(
                item,
                header,
                ClosedBetsFooterInfoBinderModel(
                    betDateTime = item.cashoutDate.orEmpty(),
                    betId = item.id,
                    showShareButton = true,
                    showRebetButton = true
                )
            )
        }
}
