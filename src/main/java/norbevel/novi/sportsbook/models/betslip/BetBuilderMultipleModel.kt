/*
 * Turns one bet-builder selection and its optional single combination into ready-to-bind view
 * state: visibility flags, drawable and color resource ids, price text and a formatted free-bet
 * amount. All of these are computed once, when the object is built. Only rotation and
 * deletionForBetBuilder are recomputed on each read. Calls to BetSlipAccumulatorActions go to the
 * supplied betSlipAccumulatorActions object through delegation, so saveAmount and the odd-change
 * visibility rely on it.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View.GONE
import android.view.View.VISIBLE
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip2.BetSlipRemoveItemModel
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder

data class BetBuilderMultipleModel(
    val betSlipSelectionBetBuilder: BetSlipSelectionBetBuilder,
    val betSlipCombinationSingle: BetSlipCombinationSingle?,
    val isLocked: Boolean = false,
    val isKeyboardOpen: Boolean,
    val freeBetSelected: String? = null,
    val betSlipAccumulatorActions: BetSlipAccumulatorActions,
    val isNonCombine: Boolean? = false,
    val hasNotAccumulator: Boolean = false,
    val shouldShowWarning: Boolean = false,
    val isExpanded: Boolean = false,
    val isFirst: Boolean = false
) : BetSlipAccumulatorActions by betSlipAccumulatorActions {

    /**
     * With no combination the stake is 0.0, which also makes priceColor fall back to grey.
     */
    val amount = betSlipCombinationSingle?.amount ?: 0.0

    /**
     * Shows "--" whenever the selection has no current price text.
     */
    val price = betSlipSelectionBetBuilder.prices?.current?.text ?: "--"

    /**
     * Gives 180 degrees when expanded and 360 otherwise; a full turn looks the same as no turn.
     */
    val rotation: Float
        get() = if (isExpanded) 180f else 360f

    val id = betSlipCombinationSingle?.id

    val betContextCaption = betSlipSelectionBetBuilder.betContextCaption

    val selectionSize = betSlipSelectionBetBuilder.betInstanceStates?.size

    val nonCombinableVisibility = if (isNonCombine == true) VISIBLE else GONE

    /**
     * True only when a non-empty free-bet id equals this combination's free-bet id. For example,
     * "A" selected with combination free bet "A" gives true, while "A" against "B", or no
     * combination, gives false.
     */
    private val isFreeBetSelectedForBetBuilder = if(freeBetSelected.isNullOrEmpty()) false else freeBetSelected == betSlipCombinationSingle?.freeBet?.id

    /**
     * True when some other item's free bet is selected. For example, "A" selected while this
     * combination holds "B" gives true, which hides the selection box and blocks price editing.
     */
    val isFreeBetSelected = !freeBetSelected.isNullOrEmpty() && !isFreeBetSelectedForBetBuilder

    val selectionBoxVisibility = if (hasNotAccumulator || isFreeBetSelected) GONE else VISIBLE

    val isSelected = betSlipSelectionBetBuilder.isActive

    val selectionVisibility = if (isSelected) GONE else VISIBLE

    val diverVisibility = if (isFirst) GONE else VISIBLE

    val warningLayoutVisibility = if (shouldShowWarning) VISIBLE else GONE

    val isBanker = betSlipSelectionBetBuilder.isBanker

    val bankerImg = if (isBanker) R.drawable.ic_banker_selected else R.drawable.ic_banker

    val imgBankerTextColor = if (isBanker) R.color.colorWhite else R.color.colorGreyOpaque

    /**
     * The free-bet layout appears for every item once any free bet is selected; the background and
     * icon below show it as active only on the matching item.
     */
    val freeBetLayoutVisibility = if (freeBetSelected.isNullOrEmpty()) GONE else VISIBLE

    val freeBetLayoutBg =
        if (freeBetLayoutVisibility == VISIBLE && isFreeBetSelectedForBetBuilder) R.drawable.shape_active_free_bet else R.drawable.shape_inactive_free_bet

    val freeBetImgVisibility = if (freeBetLayoutVisibility == VISIBLE && isFreeBetSelectedForBetBuilder) VISIBLE else GONE

    /**
     * Non-null only when the layout is visible and the combination carries a free bet; a non-null
     * value disables price editing.
     */
    val freeBetAmount = if (freeBetLayoutVisibility == VISIBLE) betSlipCombinationSingle?.freeBet?.let { it.amount.currencyFormatted() } else null

    /**
     * Editing needs all five conditions at once: not locked, no free-bet amount, active, no
     * warning, and no other item's free bet selected.
     */
    val isPriceEditEnabled = !isLocked && freeBetAmount == null && isSelected && !shouldShowWarning && !isFreeBetSelected

    val bankerVisibility = if (shouldShowWarning || hasNotAccumulator) GONE else VISIBLE

    val titleBetColor = if (isSelected) R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque

    val priceColor =
        if (isSelected && amount > 0) R.color.colorPriceNormal else R.color.colorGreyOpaque

    /**
     * A null instance list counts as 0, so the dropdown shows only with two or more instances.
     */
    val itemsSize = betSlipSelectionBetBuilder.betInstanceStates?.size ?: 0

    val dropDownChoicesVisibility = if (itemsSize > 1) VISIBLE else GONE

    val dropDownChoicesColor = if (isExpanded) R.color.for_per_cent_trans_main else R.color.grey_light_ten_percent_trans

    // Uses the interface's default selection errors
    val oddChangeVisibility = getOddChangeVisibility(betSlipCombinationSingle)

    /**
     * Built from the first bet instance state. With no states the market id becomes 0 and the
     * market instance id stays null.
     */
    val deletionForBetBuilder: BetSlipRemoveItemModel
        get() = betSlipSelectionBetBuilder.let {
            val state = it.betInstanceStates?.firstOrNull()
            val marketId = state?.marketId
            BetSlipRemoveItemModel(
                it.id,
                null,
                marketId ?: 0,
                state?.marketInstanceId
            )
        }

    /**
     * Routed through the delegated updatePrice together with this item's combination, which may be
     * null.
     */
    fun saveAmount(value: Double): String {
        return updatePrice(value, betSlipCombinationSingle)
    }

    /**
     * Compares the selection, the combination, the derived amount and the state flags;
     * freeBetSelected, betSlipAccumulatorActions and isFirst are not compared.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BetBuilderMultipleModel -> this.betSlipSelectionBetBuilder == other.betSlipSelectionBetBuilder
                    && this.betSlipCombinationSingle == other.betSlipCombinationSingle
                    && this.amount == other.amount
                    && this.isLocked == other.isLocked
                    && this.isKeyboardOpen == other.isKeyboardOpen
                    && this.isNonCombine  == other.isNonCombine
                    && this.hasNotAccumulator  == other.hasNotAccumulator
                    && this.isExpanded  == other.isExpanded
                    && this.shouldShowWarning == other.shouldShowWarning
            else -> false
        }
    }

    /**
     * Starts from 0 and, for each constructor property in order, multiplies by 31 and adds that
     * property's hash, with null counting as 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + betSlipSelectionBetBuilder.hashCode()
        result = 31 * result + (betSlipCombinationSingle?.hashCode() ?: 0)
        result = 31 * result + isLocked.hashCode()
        result = 31 * result + isKeyboardOpen.hashCode()
        result = 31 * result + (freeBetSelected?.hashCode() ?: 0)
        result = 31 * result + betSlipAccumulatorActions.hashCode()
        result = 31 * result + (isNonCombine?.hashCode() ?: 0)
        result = 31 * result + hasNotAccumulator.hashCode()
        result = 31 * result + shouldShowWarning.hashCode()
        result = 31 * result + isExpanded.hashCode()
        result = 31 * result + isFirst.hashCode()
        return result
    }
}
