package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CashoutStates
import norbevel.novi.sportsbook.models.PartialCashoutModel
import norbevel.novi.sportsbook.models.live_page.openbets.OpenBetsScoreDefinitionViewModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsResultImageModel
import norbevel.novi.sportsbook.models.userbets.openbets.CashoutButtonClickModel
import norbevel.novi.sportsbook.models.userbets.openbets.CashoutButtonConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCashoutButtonBinderModel
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel
import java.text.NumberFormat
import java.text.SimpleDateFormat

/**
 * Rows of the open bets of the player: bet rows with the live score of their event and the result
 * mark of settled legs, plus the cash out row of each bet. Keeps the bets the player pinned and
 * whether current odds are compared with placement odds.
 */
class OpenBetsDataFactory {

    /** Ids of the bets pinned to the top of the list. */
    val pinList: MutableSet<Int> = mutableSetOf()

    /** Whether bet rows compare the current odd with the placement odd. */
    var showBetsCurrentOddForCompare: Boolean = false

    /**
     * The score columns of the live event of a bet: one per period the live data reports (home and
     * away side by side), the last one being the current period. Null when the event is not live or
     * the live data belongs to another event.
     */
    fun createScoreList(
        liveDataModel: OpenBetsLiveDataModel?,
        betItemDetail: OpenBetItemDetail
    ): List<OpenBetsScoreDefinitionViewModel>? {
        if (liveDataModel?.betContextId != null && liveDataModel.betContextId != betItemDetail.betContextId) return null
        val liveData = liveDataModel?.liveData ?: return null
        val home = liveData.teamHomeScore.orEmpty()
        val away = liveData.teamAwayScore.orEmpty()
        val periods = maxOf(home.size, away.size)
        if (periods == 0) return null
        return (0 until periods).map { index ->
            OpenBetsScoreDefinitionViewModel(
                homeScore = home.getOrNull(index),
                awayScore = away.getOrNull(index),
                isCurrent = index == periods - 1
            )
        }
    }

    /**
     * The result mark of a leg from its settlement code (0 lost, 1 won, 2 void): its caption,
     * colour and icon. An open leg (null) shows no mark.
     */
    fun createSingleBetClosedBetsResultImageModel(result: Int?): ClosedBetsResultImageModel =
        when (result) {
            1 -> ClosedBetsResultImageModel(
                shouldDisplay = true,
                addCheckBox = false,
                titleResource = R.string.game_status_won,
                titleColor = R.color.colorGreenBright,
                iconResource = R.drawable.ic_won
            )
            0 -> ClosedBetsResultImageModel(
                shouldDisplay = true,
                addCheckBox = false,
                titleResource = R.string.user_bets_lost,
                titleColor = R.color.colorRedLight,
                iconResource = R.drawable.ic_lost
            )
            2 -> ClosedBetsResultImageModel(
                shouldDisplay = true,
                addCheckBox = false,
                titleResource = null,
                titleColor = null,
                iconResource = R.drawable.ic_void
            )
            else -> ClosedBetsResultImageModel(
                shouldDisplay = false,
                addCheckBox = false,
                titleResource = null,
                titleColor = null,
                iconResource = null
            )
        }

    companion object {

        /**
         * The cash out row of a bet: its id, placement date and the cash out button. The open bets
         * feed carries no cash out offer for a bet, so the button has no amount to format with
         * [cashoutNumberFormat] and stays disabled; taps reach [buttonClickCallback].
         */
        fun initCashoutButton(
            openBetItem: OpenBetItem,
            cashoutNumberFormat: NumberFormat?,
            buttonClickCallback: (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit
        ): OpenBetsCashoutButtonBinderModel {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", NoviAccountStorage.shared.currentLocale)
            return OpenBetsCashoutButtonBinderModel(
                CashoutButtonConformer(
                    id = openBetItem.id,
                    isCashoutAvailable = false,
                    dateIssued = openBetItem.placementDate?.let(dateFormat::format).orEmpty(),
                    onCashoutClick = buttonClickCallback
                )
            )
        }

        /**
         * The partial cash out row of a bet. Partial cash out needs a cash out offer, which the open
         * bets feed does not carry, so no bet gets the row.
         */
        fun initPartialCashoutButton(
            openBetItem: OpenBetItem,
            buttonClickCallback: (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit,
            partialButtonClickCallback: (PartialCashoutModel) -> Unit
        ): OpenBetsCashoutButtonBinderModel? = null
    }
}
