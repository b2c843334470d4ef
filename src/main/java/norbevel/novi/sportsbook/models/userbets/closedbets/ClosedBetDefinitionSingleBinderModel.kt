/*
 * Turns one selection of a bet history item, together with that item's header, into the values a
 * closed bet row binds. Text, odds and result of the selection come from data. Stake and free bet
 * marking come from dataHeader, and the returns come from the returns string. isAccumulator,
 * isFirst and isLast decide which totals show and how the card's corners round.
 */
package norbevel.novi.sportsbook.models.userbets.closedbets

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

/**
 * A selection of a closed single bet or accumulator. A single bet shows its stake and returns on
 * the row; an accumulator leg shows them only on its last leg, and legs are drawn as one card (only
 * the first has rounded top corners, only the last rounded bottom ones).
 */
data class ClosedBetDefinitionSingleBinderModel(
    val data: UserBetHistoryItemDetail,
    val dataHeader: UserBetHistoryItem,
    val returns: String,
    val betStatusResult: Pair<HistoryBetSettleStatus, Boolean>,
    val isAccumulator: Boolean = false,
    val fetchMessageBinderModels: ((HistoryBetSettleStatus) -> List<ClosedBetsBottomSheetBinderModel>)? = null,
    val cashoutIcon: Int? = null,
    val singleBetClosedBetsResultImageModel: ClosedBetsResultImageModel? = null,
    val isFirst: Boolean = true,
    val isLast: Boolean = true,
    val isBanker: Boolean = false
) : ClosedBetDefinitionConformer {

    override val betTypeCaption: String get() = data.betTypeCaption.orEmpty()
    override val competitorsCaption: String get() = data.betContextCaption.orEmpty()

    val predictionCaption: String get() = data.predictionCaption.orEmpty()

    /**
     * priceText is used when present. Otherwise price is formatted with two decimals in the US
     * locale, so the separator is a dot; for example, 1.5 becomes "1.50".
     */
    val betOdd: String get() = data.priceText ?: String.format(java.util.Locale.US, "%.2f", data.price)

    val betDefinitionResult: BetResult? get() = if (data.result == null) null else data.results

    /** A partial cash out that finished as won or lost shows as partially cashed out. */
    val checkIfIsPartialCheckOut: HistoryBetSettleStatus
        get() = if (betStatusResult.second) HistoryBetSettleStatus.CASHED_OUT_PARTIAL else betStatusResult.first

    val oddsAnnotate: Int get() = R.string.odds_at_placement

    /**
     * Every totals visibility below reads this one flag, so stake, returns and the free bet mark
     * appear or vanish together.
     */
    private val showsTotals: Boolean get() = !isAccumulator || isLast

    /**
     * Uses the header's amount with two decimals in the US locale, so 10.0 gives "10.00". A null
     * amount gives an empty string.
     */
    val betAmount: String get() = dataHeader.amount?.let { String.format(java.util.Locale.US, "%.2f", it) }.orEmpty()
    val betAmountVisibility: Int get() = if (showsTotals) View.VISIBLE else View.GONE
    val betTextVisibility: Int get() = betAmountVisibility
    /**
     * returns arrives already formatted, and nothing here adds tax or bonus to it.
     */
    val returnsWithTaxAndBonus: String get() = returns
    val betReturnAmountVisibility: Int get() = if (showsTotals) View.VISIBLE else View.GONE
    val betReturnVisibility: Int get() = if (showsTotals) View.VISIBLE else View.GONE

    /** The bet's cash out details, shown in a tooltip when there are any. */
    val cashOutInfo: Int? get() = cashoutIcon
    /**
     * The binder calls this with a status to build the bottom sheet messages. It is null when the
     * constructor got none.
     */
    val bottomSheetData: ((HistoryBetSettleStatus) -> List<ClosedBetsBottomSheetBinderModel>)? get() = fetchMessageBinderModels

    /**
     * Shows only where totals show and the header's betCostDiscount is above zero. A null discount
     * counts as 0.0, so the mark hides.
     */
    val freeBetVisibility: Int get() = if (showsTotals && (dataHeader.betCostDiscount ?: 0.0) > 0.0) View.VISIBLE else View.GONE
    val bankerIconVisibility: Int get() = if (isBanker) View.VISIBLE else View.GONE

    val sportIcon: Int get() = SharedSportBookRepository.getFilterIcon(data.competitionContextSysname)

    val closedBasedResults: ClosedBetsResultImageModel? get() = singleBetClosedBetsResultImageModel

    /**
     * Depends on isLast alone, so a single bet, whose isLast defaults to true, also gets the
     * rounded bottom shape.
     */
    val containerBackGround: Int
        get() = if (isLast) R.drawable.shape_rounded_bottom_without_color else R.drawable.shape_rectangle

    /**
     * In a three-leg accumulator, leg 1 gets space_small on top and space_zero below, leg 2 gets
     * space_zero on both, and leg 3 gets space_zero on top and space_small below. A single bet
     * gets space_small on both.
     */
    val topCornersRadius: Int get() = if (!isAccumulator || isFirst) R.dimen.space_small else R.dimen.space_zero
    val bottomCornersRadius: Int get() = if (!isAccumulator || isLast) R.dimen.space_small else R.dimen.space_zero

    /** The card colour and the colour of the result bar. */
    val backgroundViewColorExtra: Pair<Int, Int>
        get() = when (checkIfIsPartialCheckOut) {
            // Won and lost keep the base card colour and change only the result bar.
            HistoryBetSettleStatus.WON -> Pair(R.color.based_color, R.color.result_won)
            HistoryBetSettleStatus.LOST -> Pair(R.color.based_color, R.color.result_lost)
            // All cash out kinds use the cashed-out pair, including a bet that won or lost after a
            // partial cash out. Any other status, such as RETURN, CANCELED or UNSETTLED, uses the
            // cashed-out base colour for both parts.
            HistoryBetSettleStatus.CASHED_OUT_PARTIAL, HistoryBetSettleStatus.CASHED_OUT,
            HistoryBetSettleStatus.AUTO_CASH_OUT, HistoryBetSettleStatus.STOP_LOSS_CASH_OUT ->
                Pair(R.color.result_cashed_out_based_color, R.color.result_cashed_out)
            else -> Pair(R.color.result_cashed_out_based_color, R.color.result_cashed_out_based_color)
        }

    /**
     * Reads the same mapped status as the colours above. A partial cash out that later won
     * therefore gets the cashed-out text colour, not the won one.
     */
    val resultTextColor: Int
        get() = when (checkIfIsPartialCheckOut) {
            HistoryBetSettleStatus.WON -> R.color.result_won
            HistoryBetSettleStatus.LOST -> R.color.result_lost
            else -> R.color.result_cashed_out
        }
    val resultTextSize: Int get() = R.dimen.space_normal
    val shouldBeCaps: Boolean get() = true
    val font: Int get() = R.font.open_sans_bold
}
